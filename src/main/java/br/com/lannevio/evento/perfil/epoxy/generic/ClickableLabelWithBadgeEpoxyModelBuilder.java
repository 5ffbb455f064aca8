/*
 * Declares the chainable setters for a row showing a label with a badge and an optional chevron.
 * Each setter returns the builder, so a whole row can be configured in one expression.
 * ClickableLabelWithBadgeEpoxyModel_ implements it, so code that builds rows can depend on this
 * type alone.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClickableLabelWithBadgeEpoxyModelBuilder {

  /**
   * The id overloads give the row the stable identity that Epoxy uses to match rows between
   * updates.
   */
  ClickableLabelWithBadgeEpoxyModelBuilder id(long id);

  ClickableLabelWithBadgeEpoxyModelBuilder id(long id1, long id2);

  ClickableLabelWithBadgeEpoxyModelBuilder id(@NonNull CharSequence key);

  ClickableLabelWithBadgeEpoxyModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  ClickableLabelWithBadgeEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  ClickableLabelWithBadgeEpoxyModelBuilder id(@NonNull Number... ids);

  /**
   * Default: {@code br.com.lannevio.evento.R.layout.item_clickable_label_with_badge}
   */
  ClickableLabelWithBadgeEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  ClickableLabelWithBadgeEpoxyModelBuilder onBind(OnModelBoundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeEpoxyModel.ClickableLabelWithBadgeHolder> listener);

  ClickableLabelWithBadgeEpoxyModelBuilder onUnbind(OnModelUnboundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeEpoxyModel.ClickableLabelWithBadgeHolder> listener);

  ClickableLabelWithBadgeEpoxyModelBuilder spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The text and colour setters accept null. Colours are passed as strings, and their format is
   * settled by the implementing model.
   */
  ClickableLabelWithBadgeEpoxyModelBuilder label(@Nullable String label);

  ClickableLabelWithBadgeEpoxyModelBuilder labelTextColor(@Nullable String labelTextColor);

  ClickableLabelWithBadgeEpoxyModelBuilder badgeContent(@Nullable String badgeContent);

  ClickableLabelWithBadgeEpoxyModelBuilder badgeTextColor(@Nullable String badgeTextColor);

  ClickableLabelWithBadgeEpoxyModelBuilder badgeBackgroundColor(@Nullable String badgeBackgroundColor);

  /**
   * A plain boolean; after reset it is false.
   */
  ClickableLabelWithBadgeEpoxyModelBuilder chevronEnabled(boolean chevronEnabled);

  ClickableLabelWithBadgeEpoxyModelBuilder chevronColor(@Nullable String chevronColor);

  /**
   * The callback takes a String and returns Unit. Unlike the other values, it and actionId are
   * marked non-null.
   */
  ClickableLabelWithBadgeEpoxyModelBuilder onClick(@NotNull Function1<? super String,Unit> onClick);

  ClickableLabelWithBadgeEpoxyModelBuilder actionId(@NotNull String actionId);
}
