/*
 * Declares the chained configuration calls for the new-note button model: its title, its click
 * action given as a Kotlin no-argument function, Epoxy ids, layout, span size and bind/unbind
 * listeners. Every method returns the builder so calls chain, and NovaNotaButtonModel_ implements
 * it while narrowing each return type to itself.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy;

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
 * A builder interface to generate {@link NovaNotaButtonModel_}.
 */
public interface NovaNotaButtonModelBuilder {
  /**
   * onClick and titulo take non-null values. The model's reset puts back a blank title and a
   * do-nothing action rather than null.
   */
  NovaNotaButtonModelBuilder onClick(@NotNull Function0<Unit> onClick);

  NovaNotaButtonModelBuilder titulo(@NotNull String titulo);

  NovaNotaButtonModelBuilder id(long id);

  NovaNotaButtonModelBuilder id(@NonNull Number... ids);

  NovaNotaButtonModelBuilder id(long id1, long id2);

  NovaNotaButtonModelBuilder id(@NonNull CharSequence key);

  NovaNotaButtonModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  NovaNotaButtonModelBuilder id(@NonNull CharSequence key, long id);

  NovaNotaButtonModelBuilder layout(@LayoutRes int layoutRes);

  NovaNotaButtonModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  NovaNotaButtonModelBuilder onBind(
      OnModelBoundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> listener);

  NovaNotaButtonModelBuilder onUnbind(
      OnModelUnboundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> listener);
}
