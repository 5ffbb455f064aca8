/*
 * Declares the chainable setters that configure an ExpandirPerfilCompletoEpoxyModel row: title,
 * titleColor, qrcodeContent and an onClick callback, along with Epoxy's usual id, layout,
 * bind-listener and span-size settings. Every method returns the builder so calls can be chained,
 * and the four content values are marked non-null.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * A builder interface to generate {@link br.com.lannevio.evento.perfil.epoxy.dadospessoais.ExpandirPerfilCompletoEpoxyModel} objects.
 */
public interface ExpandirPerfilCompletoEpoxyModelBuilder {
  ExpandirPerfilCompletoEpoxyModelBuilder title(@NotNull String title);

  ExpandirPerfilCompletoEpoxyModelBuilder titleColor(@NotNull String titleColor);

  ExpandirPerfilCompletoEpoxyModelBuilder qrcodeContent(@NotNull String qrcodeContent);

  /**
   * Takes a Kotlin no-argument function returning Unit, so a Kotlin lambda can be passed directly.
   */
  ExpandirPerfilCompletoEpoxyModelBuilder onClick(@NotNull Function0<Unit> onClick);

  /**
   * The id overloads build the row's id from a long, a list of numbers, or char-sequence keys that
   * can be combined with a number.
   */
  ExpandirPerfilCompletoEpoxyModelBuilder id(long id);

  ExpandirPerfilCompletoEpoxyModelBuilder id(@NonNull Number... ids);

  ExpandirPerfilCompletoEpoxyModelBuilder id(long id1, long id2);

  ExpandirPerfilCompletoEpoxyModelBuilder id(@NonNull CharSequence key);

  ExpandirPerfilCompletoEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

  ExpandirPerfilCompletoEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  ExpandirPerfilCompletoEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The listener types name the concrete model and its Holder, so callbacks receive them without a
   * cast.
   */
  ExpandirPerfilCompletoEpoxyModelBuilder onBind(OnModelBoundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelBoundListener);

  ExpandirPerfilCompletoEpoxyModelBuilder onUnbind(OnModelUnboundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelUnboundListener);

  ExpandirPerfilCompletoEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
