/*
 * Declares the chainable configuration calls for a title row: the id overloads, layout, bind and
 * unbind listeners, span size and the title text. TitleEpoxyModel_ implements each call by
 * returning itself.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

/**
 * A builder interface to generate {@link TitleEpoxyModel_} objects.
 */
public interface TitleEpoxyModelBuilder {
  /**
   * The id overloads supply the stable key Epoxy uses to match the row between builds.
   */
  TitleEpoxyModelBuilder id(long id);

  TitleEpoxyModelBuilder id(long id1, long id2);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  TitleEpoxyModelBuilder id(@NonNull CharSequence key1, long key2);

  TitleEpoxyModelBuilder id(@NonNull Number... ids);

  TitleEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  TitleEpoxyModelBuilder onBind(
      OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> callback);

  TitleEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> callback);

  TitleEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The title is marked NotNull, and the implementing model resets it to the empty string.
   */
  TitleEpoxyModelBuilder title(@NotNull String title);
}
