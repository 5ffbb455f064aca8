/*
 * Declares the chainable setup calls for an image item: a non-null image path, an optional click
 * listener, an int position, and Epoxy's id, layout, span size and bind/unbind listener options.
 * ImagemModel_ implements each call by storing the value and returning itself.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImagemModelBuilder {
  ImagemModelBuilder imagePath(@NotNull String imagePath);

  ImagemModelBuilder onClickListener(@Nullable ImagemModel.OnClickListener onClickListener);

  /**
   * Part of the model's equality and hash, so changing it makes the model differ.
   */
  ImagemModelBuilder position(int position);

  ImagemModelBuilder id(long id);

  ImagemModelBuilder id(@NonNull Number... ids);

  ImagemModelBuilder id(long id1, long id2);

  ImagemModelBuilder id(@NonNull CharSequence key);

  ImagemModelBuilder id(@NonNull CharSequence key1, @NonNull CharSequence... key2s);

  ImagemModelBuilder id(@NonNull CharSequence key, long id);

  ImagemModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The Android Nullable is named in full because the JetBrains Nullable is the one imported, for
   * the click listener.
   */
  ImagemModelBuilder spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ImagemModelBuilder onBind(OnModelBoundListener<ImagemModel_, ImagemModel.Holder> onModelBoundListener);

  ImagemModelBuilder onUnbind(OnModelUnboundListener<ImagemModel_, ImagemModel.Holder> onModelUnboundListener);
}
