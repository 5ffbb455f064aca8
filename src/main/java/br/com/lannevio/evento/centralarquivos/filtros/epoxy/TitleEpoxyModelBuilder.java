/*
 * Declares the chainable setters for a title model: title, background colour and alpha, the id,
 * layout and span overloads, and the bind and unbind listeners. Each setter returns the builder so
 * calls can be strung together, and TitleEpoxyModel_ implements it by returning itself.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

public interface TitleEpoxyModelBuilder {
  TitleEpoxyModelBuilder title(@NotNull String title);

  TitleEpoxyModelBuilder colorBackground(int colorBackground);

  TitleEpoxyModelBuilder alphaBackground(float alphaBackground);

  TitleEpoxyModelBuilder id(long id);

  TitleEpoxyModelBuilder id(@NonNull Number... ids);

  TitleEpoxyModelBuilder id(long id1, long id2);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  TitleEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  TitleEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Listeners are typed on TitleEpoxyModel_ and its Holder, so each one receives the concrete
   * model together with its holder.
   */
  TitleEpoxyModelBuilder onBind(OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> listener);

  TitleEpoxyModelBuilder onUnbind(OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> listener);
}
