/*
 * Chainable builder for the NotaModel_ model of the Epoxy library. It takes a possibly null Nota,
 * its position, a primeiroItem flag and an optional click listener, and each setter returns the
 * builder.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.blocodenotas.data.model.Nota;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

/**
 * Builder interface for {@link NotaModel_}.
 *   @see NotaModel_
 */
public interface NotaModelBuilder {

    /**
     * The id overloads set the model's identity from one or more longs, char sequences or numbers.
     */
    NotaModelBuilder id(long id);

    NotaModelBuilder id(long id1, long id2);

    NotaModelBuilder id(@NonNull CharSequence key);

    NotaModelBuilder id(@NonNull CharSequence key, long id);

    NotaModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... keys);

    NotaModelBuilder id(@NonNull Number... ids);

    NotaModelBuilder layout(@LayoutRes int layoutRes);

    NotaModelBuilder nota(@Nullable Nota nota);

    /**
     * The onBind and onUnbind listeners receive the model together with its NotaModel.Holder.
     */
    NotaModelBuilder onBind(OnModelBoundListener<NotaModel_, NotaModel.Holder> listener);

    NotaModelBuilder onClickListener(@Nullable NotaModel.OnClickListener onClickListener);

    NotaModelBuilder onUnbind(OnModelUnboundListener<NotaModel_, NotaModel.Holder> listener);

    NotaModelBuilder position(int position);

    NotaModelBuilder primeiroItem(boolean primeiroItem);

    NotaModelBuilder spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
