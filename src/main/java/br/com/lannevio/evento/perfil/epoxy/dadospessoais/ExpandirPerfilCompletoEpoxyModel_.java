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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Generated file. Do not edit.
 */
public class ExpandirPerfilCompletoEpoxyModel_ extends ExpandirPerfilCompletoEpoxyModel implements GeneratedModel<ExpandirPerfilCompletoEpoxyModel.Holder>, ExpandirPerfilCompletoEpoxyModelBuilder {
    private OnModelBoundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

    public ExpandirPerfilCompletoEpoxyModel_() {
        super();
    }

    @Override
    public void handlePostBind(ExpandirPerfilCompletoEpoxyModel.Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ onBind(OnModelBoundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void unbind(ExpandirPerfilCompletoEpoxyModel.Holder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ onUnbind(OnModelUnboundListener<ExpandirPerfilCompletoEpoxyModel_, ExpandirPerfilCompletoEpoxyModel.Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ title(@NotNull String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @NotNull
    public String title() {
        return super.getTitle();
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ titleColor(@NotNull String titleColor) {
        onMutation();
        super.setTitleColor(titleColor);
        return this;
    }

    @NotNull
    public String titleColor() {
        return super.getTitleColor();
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ qrcodeContent(@NotNull String qrcodeContent) {
        onMutation();
        super.setQrcodeContent(qrcodeContent);
        return this;
    }

    @NotNull
    public String qrcodeContent() {
        return super.getQrcodeContent();
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ onClick(@NotNull Function0<Unit> onClick) {
        onMutation();
        super.setOnClick(onClick);
        return this;
    }

    @NotNull
    public Function0<Unit> onClick() {
        return super.getOnClick();
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(@NonNull Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(@NonNull CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ id(@NonNull CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ExpandirPerfilCompletoEpoxyModel.Holder createNewHolder() {
        return new ExpandirPerfilCompletoEpoxyModel.Holder();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        return R.layout.item_expandir_perfil_completo;
    }

    @Override
    public ExpandirPerfilCompletoEpoxyModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        super.setTitle("Ver perfil completo");
        super.setTitleColor("#ffffff");
        super.setQrcodeContent("");
        super.setOnClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return Unit.INSTANCE;
            }
        });
        super.reset();
        return this;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final ExpandirPerfilCompletoEpoxyModel.Holder object, final int position) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExpandirPerfilCompletoEpoxyModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ExpandirPerfilCompletoEpoxyModel_ that = (ExpandirPerfilCompletoEpoxyModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getTitleColor() != null ? !getTitleColor().equals(that.getTitleColor()) : that.getTitleColor() != null) {
            return false;
        }
        if (getQrcodeContent() != null ? !getQrcodeContent().equals(that.getQrcodeContent()) : that.getQrcodeContent() != null) {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getTitleColor() != null ? getTitleColor().hashCode() : 0);
        result = 31 * result + (getQrcodeContent() != null ? getQrcodeContent().hashCode() : 0);
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExpandirPerfilCompletoEpoxyModel_{"
                + "title=" + getTitle()
                + ", titleColor=" + getTitleColor()
                + ", qrcodeContent=" + getQrcodeContent()
                + ", onClick=" + getOnClick()
                + "}"
                + super.toString();
    }
}
