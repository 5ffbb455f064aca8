/*
 * Declares the chainable setup calls for a spacer item: an int background color and a float
 * background alpha, plus Epoxy id, layout, bind and unbind listener, and span-size hooks. Every
 * method returns the builder so calls chain, and the listener types tie callbacks to
 * SpaceEpoxyModel_ and its Holder.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public interface SpaceEpoxyModelBuilder {
    SpaceEpoxyModelBuilder colorBackground(int color);

    SpaceEpoxyModelBuilder alphaBackground(float alpha);

    /**
     * Any of the id overloads can be used; each builds the id Epoxy uses to match items between
     * diffs.
     */
    SpaceEpoxyModelBuilder id(long id);

    SpaceEpoxyModelBuilder id(@NonNull Number... ids);

    SpaceEpoxyModelBuilder id(long id1, long id2);

    SpaceEpoxyModelBuilder id(@NonNull CharSequence key);

    SpaceEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

    SpaceEpoxyModelBuilder id(@NonNull CharSequence key, long id);

    SpaceEpoxyModelBuilder layout(@LayoutRes int layoutRes);

    SpaceEpoxyModelBuilder onBind(OnModelBoundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> listener);

    SpaceEpoxyModelBuilder onUnbind(OnModelUnboundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> listener);

    SpaceEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
