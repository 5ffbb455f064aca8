/*
 * Epoxy model for one file entry in a list. It extends FileEpoxyModel with bound and unbound
 * listeners, fluent setters returning this type, the holder factory and the default
 * item_file_description layout. Setters that change state call onMutation first, which lets Epoxy
 * reject changes to a model already handed to a controller. equals and hashCode decide whether
 * Epoxy's diff treats a rebuilt model as changed, and reset empties the model.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public class FileEpoxyModel_ extends FileEpoxyModel implements GeneratedModel<FileEpoxyModel.Holder>, FileEpoxyModelBuilder {
  private OnModelBoundListener<FileEpoxyModel_, FileEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FileEpoxyModel_, FileEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(final FileEpoxyModel.Holder holder, int position) {
    // Called by Epoxy after binding; the listener receives this model, the holder and the adapter
    // position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
  }

  @Override
  public FileEpoxyModel_ onBind(
      OnModelBoundListener<FileEpoxyModel_, FileEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FileEpoxyModel.Holder holder) {
    // The base unbind runs first, so the listener sees the holder after FileEpoxyModel's own
    // unbind has finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public FileEpoxyModel_ onUnbind(
      OnModelUnboundListener<FileEpoxyModel_, FileEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FileEpoxyModel_ fileDescription(@Nullable FileDescription fileDescription) {
    onMutation();
    super.setFileDescription(fileDescription);
    return this;
  }

  @Nullable
  public FileDescription fileDescription() {
    return super.getFileDescription();
  }

  @Override
  public FileEpoxyModel_ onClick(@Nullable OnClickListener onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @Nullable
  public OnClickListener onClick() {
    return super.getOnClick();
  }

  /**
   * The id, layout, span and visibility overrides only narrow the return type to FileEpoxyModel_.
   * This way a chain such as id(5).fileDescription(d) keeps access to the file-specific setters.
   */
  @Override
  public FileEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FileEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FileEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FileEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FileEpoxyModel_ id(@NonNull CharSequence key, @NonNull CharSequence... otherKeyValues) {
    super.id(key, otherKeyValues);
    return this;
  }

  @Override
  public FileEpoxyModel_ id(@NonNull CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public FileEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FileEpoxyModel_ spanSizeOverride(
      @android.support.annotation.Nullable SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FileEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FileEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FileEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FileEpoxyModel.Holder createNewHolder() {
    return new FileEpoxyModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used by Epoxy when no layout is set through layout().
    return R.layout.item_file_description;
  }

  @Override
  public FileEpoxyModel_ reset() {
    // Clears both listeners and both data fields before the base reset, so none of this model's
    // own state survives it.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setFileDescription(null);
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FileEpoxyModel.Holder eModel,
      final int position) {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FileEpoxyModel_)) return false;
    if (!super.equals(o)) return false;

    FileEpoxyModel_ that = (FileEpoxyModel_) o;

    // Listeners and the click handler count only by presence. Two models with equal
    // FileDescriptions and click listeners that are different objects compare equal, so replacing
    // a listener alone does not make the diff rebind the item. FileDescription is compared with
    // its own equals.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if (getFileDescription() != null ? !getFileDescription().equals(that.getFileDescription()) : that.getFileDescription() != null) return false;
    if ((getOnClick() == null) != (that.getOnClick() == null)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not, so a set bound listener turns the
    // running hash h into 31*h + 1. This keeps equal models at equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getFileDescription() != null ? getFileDescription().hashCode() : 0);
    result = 31 * result + (getOnClick() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    return "FileEpoxyModel_{" +
        "fileDescription=" + getFileDescription() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }
}
