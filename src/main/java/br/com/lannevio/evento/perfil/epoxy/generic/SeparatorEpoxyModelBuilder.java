/*
 * Declares the chainable calls that configure a separator row: the Epoxy id overloads, layout,
 * bind and unbind listeners, span size, and the left and right margins. SeparatorEpoxyModel_
 * implements each call by returning itself.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

/**
 * A builder interface to generate {@link SeparatorEpoxyModel_} objects.
 */
public interface SeparatorEpoxyModelBuilder {
  /**
   * Each id overload gives Epoxy the stable key it uses to match this row across list updates.
   */
  SeparatorEpoxyModelBuilder id(long id);

  SeparatorEpoxyModelBuilder id(long id1, long id2);

  SeparatorEpoxyModelBuilder id(@NonNull CharSequence key);

  SeparatorEpoxyModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  SeparatorEpoxyModelBuilder id(@NonNull CharSequence key1, long key2);

  SeparatorEpoxyModelBuilder id(@NonNull Number... ids);

  SeparatorEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The listeners are typed to SeparatorEpoxyModel_ and its SeparatorHolder, so callbacks receive
   * the concrete model and holder.
   */
  SeparatorEpoxyModelBuilder onBind(
      OnModelBoundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> callback);

  SeparatorEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> callback);

  SeparatorEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  SeparatorEpoxyModelBuilder leftMargin(int leftMargin);

  SeparatorEpoxyModelBuilder rightMargin(int rightMargin);
}
