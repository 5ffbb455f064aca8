/*
 * Declares the chainable setters for a QrcodeEpoxyModel row, whose only content value is
 * qrcodeContent. The rest are Epoxy's usual id, layout, bind-listener and span-size settings, and
 * each returns the builder so calls can be chained.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

/**
 * A builder interface to generate {@link br.com.lannevio.evento.perfil.epoxy.dadospessoais.QrcodeEpoxyModel} objects.
 */
public interface QrcodeEpoxyModelBuilder {
  QrcodeEpoxyModelBuilder qrcodeContent(@NotNull String qrcodeContent);

  /**
   * The id overloads build the row's id from a long, a list of numbers, or char-sequence keys that
   * can be combined with a number.
   */
  QrcodeEpoxyModelBuilder id(long id);

  QrcodeEpoxyModelBuilder id(@NonNull Number... ids);

  QrcodeEpoxyModelBuilder id(long id1, long id2);

  QrcodeEpoxyModelBuilder id(@NonNull CharSequence key);

  QrcodeEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys);

  QrcodeEpoxyModelBuilder id(@NonNull CharSequence key, long id);

  QrcodeEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  QrcodeEpoxyModelBuilder onBind(OnModelBoundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> onModelBoundListener);

  QrcodeEpoxyModelBuilder onUnbind(OnModelUnboundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> onModelUnboundListener);

  QrcodeEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
