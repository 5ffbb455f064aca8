/*
 * Declares the chainable setters for a row that shows a label beside a value, each returning the
 * builder so calls can be chained.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface LabelValueEpoxyModelBuilder {

  LabelValueEpoxyModelBuilder id(long id);

  LabelValueEpoxyModelBuilder id(long id1, long id2);

  LabelValueEpoxyModelBuilder id(@NonNull CharSequence key);

  LabelValueEpoxyModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  LabelValueEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  LabelValueEpoxyModelBuilder id(@NonNull Number... ids);

  /**
   * Replaces the row's default layout resource.
   */
  LabelValueEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  LabelValueEpoxyModelBuilder onBind(OnModelBoundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> listener);

  LabelValueEpoxyModelBuilder onUnbind(OnModelUnboundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> listener);

  LabelValueEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * All four text and colour setters require non-null strings.
   */
  LabelValueEpoxyModelBuilder label(@NotNull String label);

  LabelValueEpoxyModelBuilder value(@NotNull String value);

  LabelValueEpoxyModelBuilder backgroundColor(@NotNull String backgroundColor);

  LabelValueEpoxyModelBuilder labelColor(@NotNull String labelColor);

  /**
   * This click callback takes no argument, unlike the badge row's callback, which receives a
   * String.
   */
  LabelValueEpoxyModelBuilder onClick(@NotNull Function0<Unit> onClick);
}
