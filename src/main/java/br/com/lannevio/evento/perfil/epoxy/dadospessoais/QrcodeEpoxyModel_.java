/*
 * Wraps a QR-code list item for an Epoxy list in a chainable builder API. Each setter calls
 * onMutation, writes through to the parent class's qrcodeContent, and returns this so calls can be
 * strung together. Optional bound and unbound listeners are kept here and fired after the parent
 * finishes binding or unbinding a Holder. equals and hashCode combine the parent's state, the
 * content string and only whether each listener is set, and Epoxy's diffing compares these to
 * decide whether a row must be rebound.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

public class QrcodeEpoxyModel_ extends QrcodeEpoxyModel
    implements GeneratedModel<QrcodeEpoxyModel.Holder>, QrcodeEpoxyModelBuilder {
  /**
   * Called from handlePostBind with the row position; null means no callback. In equals and
   * hashCode only whether it is set counts, never which listener it is.
   */
  private OnModelBoundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Called from unbind after the parent's unbind returns; it counts in equals and hashCode the
   * same way as the bound listener.
   */
  private OnModelUnboundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(QrcodeEpoxyModel.Holder object, int position) {
    // Runs only after the holder has been bound; with no listener set, the bind ends here with
    // nothing extra.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public QrcodeEpoxyModel_ onBind(
      OnModelBoundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> listener) {
    // onMutation comes before the write so Epoxy's base class can refuse changes to a model
    // already in use. The same order holds in every setter in this class.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(QrcodeEpoxyModel.Holder object) {
    // The parent unbinds first, so the listener sees the holder after the parent's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public QrcodeEpoxyModel_ onUnbind(
      OnModelUnboundListener<QrcodeEpoxyModel_, QrcodeEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Has no body, so nothing runs before the parent binds the holder.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, QrcodeEpoxyModel.Holder object, int position) {
  }

  @Override
  public QrcodeEpoxyModel_ qrcodeContent(@NotNull String qrcodeContent) {
    onMutation();
    super.setQrcodeContent(qrcodeContent);
    return this;
  }

  @NotNull
  public String qrcodeContent() {
    return super.getQrcodeContent();
  }

  @Override
  public QrcodeEpoxyModel_ id(long id) {
    // Each id overload only forwards to EpoxyModel and narrows the return type to this class, so a
    // chain can keep calling qrcodeContent after it.
    super.id(id);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public QrcodeEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected QrcodeEpoxyModel.Holder createNewHolder() {
    // Returns a fresh Holder on each call, so no holder is shared between rows.
    return new QrcodeEpoxyModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used unless layout(int) has been called with another resource.
    return R.layout.item_qrcode_grande;
  }

  @Override
  public QrcodeEpoxyModel_ reset() {
    // Clears both listeners and sets the content to an empty string rather than null, since
    // qrcodeContent is marked @NotNull; the parent then resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setQrcodeContent("");
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof QrcodeEpoxyModel_)) return false;
    // Parent state is compared first, and any difference there ends the check.
    if (!super.equals(o)) return false;
    QrcodeEpoxyModel_ that = (QrcodeEpoxyModel_) o;
    // Listeners match whenever both are set or both are null, so swapping one listener for another
    // does not make two models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getQrcodeContent() != null ? !getQrcodeContent().equals(that.getQrcodeContent()) : that.getQrcodeContent() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 when set and 0 when null. Example: from a parent hash h
    // with only the bound listener set, result becomes 31*(31*h+1)+0 before the content hash is
    // mixed in, and int overflow simply wraps.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getQrcodeContent() != null ? getQrcodeContent().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QrcodeEpoxyModel_{"
        + "qrcodeContent=" + getQrcodeContent()
        + "}"
        + super.toString();
  }
}
