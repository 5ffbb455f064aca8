/*
 * Chainable builder for the HeaderModel_ model of the Epoxy library. Every setter returns the
 * builder, so the header's titulo, vinculo and title-click callback can be set in one expression.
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
 * Builder interface for {@link HeaderModel_}.
 *   @see HeaderModel_
 */
public interface HeaderModelBuilder {

    /**
     * The id overloads set the model's identity from one or more longs, char sequences or numbers.
     */
    HeaderModelBuilder id(long id);

    HeaderModelBuilder id(long id1, long id2);

    HeaderModelBuilder id(@NonNull CharSequence key);

    HeaderModelBuilder id(@NonNull CharSequence key, long id);

    HeaderModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... keys);

    HeaderModelBuilder id(@NonNull Number... ids);

    HeaderModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The onBind and onUnbind listeners receive the model together with its HeaderModel.Holder.
     */
    HeaderModelBuilder onBind(OnModelBoundListener<HeaderModel_, HeaderModel.Holder> listener);

    /**
     * Takes a Kotlin callback with no arguments that returns Unit.
     */
    HeaderModelBuilder onTituloClick(@NotNull Function0<Unit> click);

    HeaderModelBuilder onUnbind(OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> listener);

    HeaderModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    HeaderModelBuilder titulo(@NotNull String titulo);

    HeaderModelBuilder vinculo(@NotNull String vinculo);
}
