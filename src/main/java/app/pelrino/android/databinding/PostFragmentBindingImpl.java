/*
 * Concrete binding for post_fragment that observes two LiveData fields of the PostViewModel and
 * pushes their values into the views. setViewModel and onFieldChange only set dirty bits and ask
 * for a rebind. executeBindings later takes the bits under the lock, reads the view model,
 * re-registers the LiveData observers and calls the static adapters in BindingAdaptersKt. The post
 * bits and the category bits are tested separately, so a new category list does not reload the
 * thumbnail, player or content, and a new post value does not rebuild the chips.
 */
package app.pelrino.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pelrino.android.BR;
import app.pelrino.android.R;

/**
 * Dirty bits: 0x1 viewModel.postModel's value changed, 0x2 viewModel.categoryModels' value
 * changed, 0x4 viewModel replaced, 0x8 invalidateAll. The post's views use mask 0xd, the chips 0xe.
 */
public class PostFragmentBindingImpl extends PostFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // No expressions on these: found by id in slots 5 and 6 of the 7-slot array.
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.related_posts, 6);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public PostFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 slots are: 0 root, 1 thumbnail, 2 player, 3 chips, 4 content, 5 share, 6 related
        // posts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PostFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 holds viewModel.postModel, slot 1 viewModel.categoryModels.
        super(bindingComponent, root, 2
            , (com.google.android.material.chip.ChipGroup) bindings[3]
            , (android.webkit.WebView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[2]
            );
        // Tags are cleared only on the views that carry expressions and on the root; share and
        // relatedPosts are left as found.
        this.categories.setTag(null);
        this.content.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.youtubePlayerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is inside both masks, 0xd and 0xe, so the first executeBindings after
                // construction fills every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 4 is viewModel
        if (BR.viewModel == variableId) {
            setViewModel((app.pelrino.android.ui.post.PostViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.pelrino.android.ui.post.PostViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is inside both masks, so a new view model makes the next pass reread both
            // LiveData fields and rewrite every bound view.
            mDirtyFlags |= 0x4L;
        }
        // This notifies observers of this binding's own viewModel property before scheduling the
        // pass that rereads postModel and categoryModels.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings:
        // 0 for postModel and 1 for categoryModels.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPostModel((androidx.lifecycle.LiveData<app.pelrino.android.domain.PostModel>) object, fieldId);
            case 1 :
                return onChangeViewModelCategoryModels((androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.CategoryModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPostModel(androidx.lifecycle.LiveData<app.pelrino.android.domain.PostModel> ViewModelPostModel, int fieldId) {
        // Only a whole-object change (field id 0, BR._all) marks the post dirty; any other field
        // id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCategoryModels(androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.CategoryModel>> ViewModelCategoryModels, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then zeroed under the lock. A change that arrives during
            // this pass therefore sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.pelrino.android.ui.post.PostViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<app.pelrino.android.domain.PostModel> viewModelPostModel = null;
        app.pelrino.android.domain.PostModel viewModelPostModelGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.CategoryModel>> viewModelCategoryModels = null;
        java.lang.String viewModelPostModelContent = null;
        java.lang.String viewModelPostModelLbFeaturedImages = null;
        java.lang.String viewModelPostModelLbFeaturedVideo = null;
        int viewModelPostModelLbFeaturedVideoEmptyViewGONEViewVISIBLE = 0;

        // 0xf covers all four bits, so any pending bit enters the read phase.
        if ((dirtyFlags & 0xfL) != 0) {


            // This block runs for bits 0x1, 0x4 or 0x8. A categories-only change (0x2) skips it,
            // which leaves the post locals null, and the writes below that use them are skipped by
            // the same mask.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postModel
                        viewModelPostModel = viewModel.getPostModel();
                    }
                    // This runs even when viewModel is null, in which case null goes to slot 0 and
                    // drops any earlier observer there. A non-null LiveData is observed, so its
                    // later values come back through onChangeViewModelPostModel.
                    updateLiveDataRegistration(0, viewModelPostModel);


                    if (viewModelPostModel != null) {
                        // read viewModel.postModel.getValue()
                        viewModelPostModelGetValue = viewModelPostModel.getValue();
                    }


                    // Each null step leaves the strings null. For example, a LiveData with no
                    // value yet gives null image, video and content, and TextUtils.isEmpty treats
                    // that null video as empty, so the player becomes GONE.
                    if (viewModelPostModelGetValue != null) {
                        // read viewModel.postModel.getValue().content
                        viewModelPostModelContent = viewModelPostModelGetValue.getContent();
                        // read viewModel.postModel.getValue().lb_featured_images
                        viewModelPostModelLbFeaturedImages = viewModelPostModelGetValue.getLb_featured_images();
                        // read viewModel.postModel.getValue().lb_featured_video
                        viewModelPostModelLbFeaturedVideo = viewModelPostModelGetValue.getLb_featured_video();
                    }
                    // read TextUtils.isEmpty(viewModel.postModel.getValue().lb_featured_video) ? View.GONE : View.VISIBLE
                    viewModelPostModelLbFeaturedVideoEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(viewModelPostModelLbFeaturedVideo) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.categoryModels
                        viewModelCategoryModels = viewModel.getCategoryModels();
                    }
                    // Slot 1 is registered the same way; later changes to it reach
                    // onChangeViewModelCategoryModels and set bit 0x2.
                    updateLiveDataRegistration(1, viewModelCategoryModels);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            app.pelrino.android.util.BindingAdaptersKt.setImageUrl(this.thumbnail, viewModelPostModelLbFeaturedImages, viewModelPostModelLbFeaturedVideo, true);
            app.pelrino.android.util.BindingAdaptersKt.setImageUrl(this.youtubePlayerView, viewModelPostModelLbFeaturedImages, viewModelPostModelLbFeaturedVideo, true);
            // This is set after the adapter call, so it is the visibility that remains: GONE for a
            // null or empty video string, VISIBLE otherwise.
            this.youtubePlayerView.setVisibility(viewModelPostModelLbFeaturedVideoEmptyViewGONEViewVISIBLE);
            app.pelrino.android.util.BindingAdaptersKt.setContent(this.content, viewModelPostModelContent);
        }
        // Unlike the post views, the chips are skipped while categoryModels is null, so existing
        // chips stay as they are until a non-null LiveData is read.
        if ((dirtyFlags & 0xeL) != 0 && viewModelCategoryModels != null) {

            app.pelrino.android.util.BindingAdaptersKt.setCategoriesChip(this.categories, viewModelCategoryModels);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
