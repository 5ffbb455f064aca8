/*
 * Declares the chainable setup calls for a selectable filter item: a text label, a selected flag,
 * an optional circular image URL, an image background color string and a no-argument click
 * callback, plus Epoxy id, layout, bind and unbind listener, and span-size hooks. Every method
 * returns the builder so calls chain, and SelectableEpoxyModel_ implements it by returning itself.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectableEpoxyModelBuilder {
    SelectableEpoxyModelBuilder label(@NotNull String label);

    SelectableEpoxyModelBuilder selected(boolean selected);

    /**
     * The image URL is the only nullable content value here; the label and color are annotated
     * not-null.
     */
    SelectableEpoxyModelBuilder imageCircularUrl(@Nullable String imageUrl);

    SelectableEpoxyModelBuilder colorImageBackgroud(@NotNull String color);

    SelectableEpoxyModelBuilder onClick(
            @NotNull Function0<Unit> onClick
    );

    /**
     * The id overloads differ only in what the id is built from, and Epoxy uses the resulting id
     * to match an item with its earlier version when diffing.
     */
    SelectableEpoxyModelBuilder id(long id);

    SelectableEpoxyModelBuilder id(@NonNull Number... ids);

    SelectableEpoxyModelBuilder id(long id1, long id2);

    SelectableEpoxyModelBuilder id(@NonNull CharSequence key);

    SelectableEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

    SelectableEpoxyModelBuilder id(@NonNull CharSequence key, long id);

    SelectableEpoxyModelBuilder layout(@LayoutRes int layoutRes);

    SelectableEpoxyModelBuilder onBind(OnModelBoundListener<SelectableEpoxyModel_, SelectableEpoxyModel.Holder> listener);

    SelectableEpoxyModelBuilder onUnbind(OnModelUnboundListener<SelectableEpoxyModel_, SelectableEpoxyModel.Holder> listener);

    SelectableEpoxyModelBuilder spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
