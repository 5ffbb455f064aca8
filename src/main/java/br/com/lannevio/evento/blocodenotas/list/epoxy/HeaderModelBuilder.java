package br.com.lannevio.evento.blocodenotas.list.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

/**
 * Builder interface for {@link HeaderModel}
 */
public interface HeaderModelBuilder {
    /**
     * Register a listener that is called after this model is bound to a view.
     *
     * @param l Called with the model, its holder and the position.
     */
    HeaderModelBuilder onBind(OnModelBoundListener<HeaderModel_, HeaderModel.Holder> l);

    /**
     * Add a change listener to be notified of when the model is unbound from the view. This is
     * useful if you need to do additional cleanup on a view.
     *
     * @param l Called when the model is unbound from the view.
     */
    HeaderModelBuilder onUnbind(OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> l);

    /**
     * No default is listed here, so callers are expected to give a non-null title. The
     * implementing model calls onMutation before storing it, and the title is the only attribute
     * besides listener presence that feeds equals and hashCode, so a changed title alone makes the
     * header rebind.
     */
    HeaderModelBuilder titulo(@NotNull String titulo);

    /**
     * Add an item to an Epoxy adapter. This id should be unique across all models in an adapter to
     * ensure that proper diffing can be done by RecyclerView.
     *
     * @param id A stable id is used so that the recyclerview can do view transition animations, for
     * example when a model moves position in the list, or is removed or added.
     */
    HeaderModelBuilder id(long id);

    /**
     * Add an item to an Epoxy adapter. The id will be a hashcode of the key string that is added.
     *
     * @param key    A key that will be hashed to create a stable id.
     * @param id     Used to guarantee uniqueness.
     */
    HeaderModelBuilder id(@NonNull CharSequence key, long id);

    /**
     * Add an item to an Epoxy adapter.
     *
     * @param key  A key that will be hashed to create a stable id.
     */
    HeaderModelBuilder id(@NonNull CharSequence key);

    /**
     * Add an item to an Epoxy adapter. The id will be a hashcode of the key string that is added.
     *
     * @param key    First key to add to the hash.
     * @param keys   Additional keys to add to the hash.
     */
    HeaderModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... keys);

    /**
     * Add an item to an Epoxy adapter. The id is built from both values.
     *
     * @param id1 First id.
     * @param id2 Second id.
     */
    HeaderModelBuilder id(long id1, long id2);

    /**
     * Add an item to an Epoxy adapter.
     *
     * @param ids Each number is added to the hash.
     */
    HeaderModelBuilder id(@NonNull Number... ids);

    /**
     * @param layoutRes The layout resource is used to build a default view holder.
     */
    HeaderModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * @param spanSizeOverride The size (out of the full span count) that this model
     * occupies.
     */
    HeaderModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
