/*
 * Fluent setup contract for the file list item model: every method returns the builder so calls
 * chain, as in id(key).fileDescription(desc).onClick(listener). The id overloads take strings,
 * longs or numbers for the item's identity. layout and spanSizeOverride adjust how the item is
 * placed. onBind and onUnbind register callbacks that run when the item is attached to or released
 * from its holder.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public interface FileEpoxyModelBuilder {
  FileEpoxyModelBuilder id(@NonNull CharSequence key);

  FileEpoxyModelBuilder id(@NonNull CharSequence key, long secondaryKey);

  FileEpoxyModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... otherKeyValues);

  FileEpoxyModelBuilder id(long id);

  FileEpoxyModelBuilder id(long id1, long id2);

  FileEpoxyModelBuilder id(@NonNull Number... ids);

  FileEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  FileEpoxyModelBuilder spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  FileEpoxyModelBuilder onBind(
      OnModelBoundListener<FileEpoxyModel_, FileEpoxyModel.Holder> listener);

  FileEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<FileEpoxyModel_, FileEpoxyModel.Holder> listener);

  FileEpoxyModelBuilder fileDescription(@Nullable FileDescription fileDescription);

  FileEpoxyModelBuilder onClick(@Nullable FileEpoxyModel.OnClickListener onClick);
}
