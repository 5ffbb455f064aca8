/*
 * Declares the chainable setup calls for an add-image row: a non-null title, a no-argument click
 * callback, Epoxy's id overloads, layout, span size and bind/unbind listeners. Each call returns
 * the builder so calls can be chained, and AdicionarImagemModel_ implements them by storing the
 * value and returning itself.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface AdicionarImagemModelBuilder {
  AdicionarImagemModelBuilder titulo(@NotNull String titulo);

  AdicionarImagemModelBuilder onClick(@NotNull Function0<Unit> onClick);

  AdicionarImagemModelBuilder id(long id);

  AdicionarImagemModelBuilder id(@NonNull Number... ids);

  AdicionarImagemModelBuilder id(long id1, long id2);

  AdicionarImagemModelBuilder id(@NonNull CharSequence key);

  AdicionarImagemModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  AdicionarImagemModelBuilder id(@NonNull CharSequence key, long id);

  AdicionarImagemModelBuilder layout(@LayoutRes int layoutRes);

  AdicionarImagemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener types name AdicionarImagemModel_ and its Holder, so a callback receives the concrete
   * model rather than this interface.
   */
  AdicionarImagemModelBuilder onBind(OnModelBoundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelBoundListener);

  AdicionarImagemModelBuilder onUnbind(OnModelUnboundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelUnboundListener);
}
