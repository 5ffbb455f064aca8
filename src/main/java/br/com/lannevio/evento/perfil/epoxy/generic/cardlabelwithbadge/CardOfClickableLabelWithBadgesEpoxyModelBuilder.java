/*
 * Declares the chaining setters for the card model with badges: every method returns the builder,
 * and CardOfClickableLabelWithBadgesEpoxyModel_ implements each one by storing the value and
 * returning itself. A caller picks one id overload, can override the layout and span size, and
 * supplies the preference items, the bind and unbind listeners and the click callback, which
 * receives a String.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardOfClickableLabelWithBadgesEpoxyModelBuilder {

    /**
     * The id overloads give different ways to form a model id from numbers or text; the
     * implementation passes each straight to the matching EpoxyModel.id method.
     */
    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(long id);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(long id, long secondaryId);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(@NonNull CharSequence id);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(@NonNull CharSequence id, long
            secondaryId);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(@NonNull CharSequence id,
                                                       @NonNull CharSequence... secondaryIds);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder id(@NonNull Number... ids);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The listener receives the concrete model type and its Holder, not plain EpoxyModel types.
     */
    CardOfClickableLabelWithBadgesEpoxyModelBuilder onBind(
            OnModelBoundListener<CardOfClickableLabelWithBadgesEpoxyModel_, CardOfClickableLabelWithBadgesEpoxyModel.Holder> onModelBoundListener
    );

    CardOfClickableLabelWithBadgesEpoxyModelBuilder onUnbind(
            OnModelUnboundListener<CardOfClickableLabelWithBadgesEpoxyModel_, CardOfClickableLabelWithBadgesEpoxyModel.Holder> onModelUnboundListener
    );

    /**
     * Null is allowed here, and null is also what reset leaves on the model.
     */
    CardOfClickableLabelWithBadgesEpoxyModelBuilder preferenceItems(
            @Nullable List<PreferenceItem> preferenceItems
    );

    CardOfClickableLabelWithBadgesEpoxyModelBuilder onClick(@NotNull Function1<? super String, Unit> onClick);

    CardOfClickableLabelWithBadgesEpoxyModelBuilder spanSizeOverride(
            @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
