/*
 * Extends DadosPessoaisEpoxyModel with chained setters, optional bind and unbind listeners and
 * value-based equality. Setters for data and listeners call onMutation before the change, then
 * store through the superclass setters. Epoxy calls handlePreBind, binds, then handlePostBind,
 * which runs the bound listener; unbind runs the superclass unbind before the unbound listener.
 * equals and hashCode cover both data fields and only whether each listener is set, so models can
 * be compared across rebuilds.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.perfil.service.model.UserInfo;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public class DadosPessoaisEpoxyModel_ extends DadosPessoaisEpoxyModel
    implements GeneratedModel<DadosPessoaisEpoxyModel.DadosPessoaisHolder>, DadosPessoaisEpoxyModelBuilder {
  /**
   * Optional; run after each bind with this model, the holder and the adapter position.
   */
  private OnModelBoundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> onModelUnboundListener_epoxyGeneratedModel;

  public DadosPessoaisEpoxyModel_() {
    super();
  }

  @Override
  public void handlePostBind(DadosPessoaisEpoxyModel.DadosPessoaisHolder object,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public DadosPessoaisEpoxyModel_ onBind(
      OnModelBoundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> listener) {
    // onMutation comes before the change so Epoxy can check the model is not altered after being
    // added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Left empty, so no work happens before binding.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      DadosPessoaisEpoxyModel.DadosPessoaisHolder object, int position) {
  }

  @Override
  public void unbind(DadosPessoaisEpoxyModel.DadosPessoaisHolder object) {
    super.unbind(object);
    // Runs after the superclass unbind, so the listener sees the holder already unbound.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DadosPessoaisEpoxyModel_ onUnbind(
      OnModelUnboundListener<DadosPessoaisEpoxyModel_, DadosPessoaisEpoxyModel.DadosPessoaisHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ userInfo(@Nullable UserInfo userInfo) {
    onMutation();
    super.setUserInfo(userInfo);
    return this;
  }

  /**
   * Plain getter, kept apart from the chained setter of the same name.
   */
  @Nullable
  public UserInfo userInfo() {
    return super.getUserInfo();
  }

  @Override
  public DadosPessoaisEpoxyModel_ perfilCompletoExpandido(boolean perfilCompletoExpandido) {
    onMutation();
    super.setPerfilCompletoExpandido(perfilCompletoExpandido);
    return this;
  }

  public boolean perfilCompletoExpandido() {
    return super.getPerfilCompletoExpandido();
  }

  /**
   * The id, layout, span and visibility overrides only narrow the return type to this class so
   * chaining keeps the full API; the superclass does the work.
   */
  @Override
  public DadosPessoaisEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DadosPessoaisEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DadosPessoaisEpoxyModel.DadosPessoaisHolder createNewHolder() {
    return new DadosPessoaisEpoxyModel.DadosPessoaisHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used when no layout(...) call overrides it.
    return R.layout.item_cardview_with_list2;
  }

  /**
   * Clears both listeners and returns the data fields to null and false before the superclass
   * reset, so a reused model starts from defaults.
   */
  @Override
  public DadosPessoaisEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setUserInfo(null);
    super.setPerfilCompletoExpandido(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DadosPessoaisEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DadosPessoaisEpoxyModel_ that = (DadosPessoaisEpoxyModel_) o;
    // Listeners are compared only on whether each is set, never on identity, so replacing one
    // lambda with another does not make two models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: two null userInfo values are equal, and a null never equals a
    // non-null.
    if (getUserInfo() != null ? !getUserInfo().equals(that.getUserInfo()) : that.getUserInfo() != null) {
      return false;
    }
    if (getPerfilCompletoExpandido() != that.getPerfilCompletoExpandido()) {
      return false;
    }
    return true;
  }

  /**
   * Mixes the same fields as equals, including listener presence as 1 or 0, so equal models hash
   * alike.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
    result = 31 * result + (getPerfilCompletoExpandido() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the data fields; the listeners are left out.
    return "DadosPessoaisEpoxyModel_{" +
        "userInfo=" + getUserInfo() +
        ", perfilCompletoExpandido=" + getPerfilCompletoExpandido() +
        "}" + super.toString();
  }
}
