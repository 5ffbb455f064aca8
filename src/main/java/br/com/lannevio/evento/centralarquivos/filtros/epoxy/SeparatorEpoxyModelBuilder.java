/*
 * Declares the chainable setup calls for a separator item: left and right margins, background and
 * separator colors as ints, and a float alpha for the separator, along with Epoxy id, layout, bind
 * and unbind listener, and span-size hooks. SeparatorEpoxyModel_ implements it and returns itself
 * from each call so they chain.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public interface SeparatorEpoxyModelBuilder {
    SeparatorEpoxyModelBuilder leftMargin(int margem);

    SeparatorEpoxyModelBuilder rightMargin(int margem);

    SeparatorEpoxyModelBuilder colorBackground(int color);

    SeparatorEpoxyModelBuilder colorSeparator(int color);

    SeparatorEpoxyModelBuilder alphaSeparator(float alpha);

    SeparatorEpoxyModelBuilder id(long id);

    SeparatorEpoxyModelBuilder id(@NonNull Number... ids);

    SeparatorEpoxyModelBuilder id(long id1, long id2);

    SeparatorEpoxyModelBuilder id(@NonNull CharSequence key);

    SeparatorEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

    SeparatorEpoxyModelBuilder id(@NonNull CharSequence key, long id);

    SeparatorEpoxyModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The listener types are tied to SeparatorEpoxyModel_ and SeparatorHolder, so callbacks
     * receive the concrete model and holder without casting.
     */
    SeparatorEpoxyModelBuilder onBind(OnModelBoundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> listener);

    SeparatorEpoxyModelBuilder onUnbind(OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> listener);

    SeparatorEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
