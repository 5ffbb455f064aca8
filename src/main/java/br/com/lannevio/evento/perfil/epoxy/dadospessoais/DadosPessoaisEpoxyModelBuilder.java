/*
 * Declares the chained setters for building a personal-data model: the id overloads that give the
 * model its identity, layout and span-size overrides, bind and unbind listeners typed to the
 * personal-data holder, and the two data attributes. Each method returns the builder, so calls can
 * be chained in one expression.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.lannevio.evento.perfil.service.model.UserInfo;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

/**
 * A builder interface to generate {@link br.com.lannevio.evento.perfil.epoxy.dadospessoais.DadosPessoaisEpoxyModel_} instances.
 */
public interface DadosPessoaisEpoxyModelBuilder {
  /**
   * Each id overload gives the model a key through the matching EpoxyModel id method, which Epoxy
   * uses to tell models apart between builds.
   */
  DadosPessoaisEpoxyModelBuilder id(@NonNull CharSequence key);

  DadosPessoaisEpoxyModelBuilder id(long id);

  DadosPessoaisEpoxyModelBuilder id(@NonNull Number... ids);

  DadosPessoaisEpoxyModelBuilder id(long id1, long id2);

  DadosPessoaisEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  DadosPessoaisEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

  DadosPessoaisEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  DadosPessoaisEpoxyModelBuilder onBind(
      OnModelBoundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> listener);

  DadosPessoaisEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> listener);

  DadosPessoaisEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * May be null; reset in the model sets it back to null.
   */
  DadosPessoaisEpoxyModelBuilder userInfo(@org.jetbrains.annotations.Nullable UserInfo userInfo);

  /**
   * Defaults to false after reset.
   */
  DadosPessoaisEpoxyModelBuilder perfilCompletoExpandido(boolean perfilCompletoExpandido);
}
