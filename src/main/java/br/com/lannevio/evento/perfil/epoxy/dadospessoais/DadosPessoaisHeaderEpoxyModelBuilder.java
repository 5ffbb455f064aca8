/*
 * Declares the chained setters for building the personal-data header model: the id overloads,
 * layout and span-size overrides, bind and unbind listeners typed to the header holder, and five
 * text attributes. Each method returns the builder, so one expression can set identity, layout and
 * every attribute. The avatar image, badge colours, badge text and full name all take nullable
 * strings, so a header can be built with any of them left unset.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

/**
 * A builder interface to generate {@link br.com.lannevio.evento.perfil.epoxy.dadospessoais.DadosPessoaisHeaderEpoxyModel_} instances.
 */
public interface DadosPessoaisHeaderEpoxyModelBuilder {
  /**
   * The id overloads give the model the key Epoxy uses to match it between builds; the last one
   * combines several character keys.
   */
  DadosPessoaisHeaderEpoxyModelBuilder id(@NonNull CharSequence key);

  DadosPessoaisHeaderEpoxyModelBuilder id(long id);

  DadosPessoaisHeaderEpoxyModelBuilder id(@NonNull Number... ids);

  DadosPessoaisHeaderEpoxyModelBuilder id(long id1, long id2);

  DadosPessoaisHeaderEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  DadosPessoaisHeaderEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

  DadosPessoaisHeaderEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The bound listener runs after the header holder is bound; the unbound listener runs on unbind.
   */
  DadosPessoaisHeaderEpoxyModelBuilder onBind(
      OnModelBoundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> listener);

  DadosPessoaisHeaderEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> listener);

  DadosPessoaisHeaderEpoxyModelBuilder spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  DadosPessoaisHeaderEpoxyModelBuilder avatarImageUrl(@Nullable String avatarImageUrl);

  /**
   * Both badge colours are passed as strings and may be null; this interface does no parsing.
   */
  DadosPessoaisHeaderEpoxyModelBuilder badgeBackgroundColor(@Nullable String badgeBackgroundColor);

  DadosPessoaisHeaderEpoxyModelBuilder badgeTextColor(@Nullable String badgeTextColor);

  DadosPessoaisHeaderEpoxyModelBuilder badgeText(@Nullable String badgeText);

  /**
   * Full name shown in the header; may be null.
   */
  DadosPessoaisHeaderEpoxyModelBuilder nomeCompleto(@Nullable String nomeCompleto);
}
