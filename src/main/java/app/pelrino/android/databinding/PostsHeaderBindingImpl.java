package app.pelrino.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pelrino.android.BR;
import app.pelrino.android.R;

public class PostsHeaderBindingImpl extends PostsHeaderBinding implements app.pelrino.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 7 hold the two guidelines and the divider, which have ids but no expressions.
        // Slots 0 to 4 are found by their binding tags, giving 8 slots in all.
        sViewsWithIds.put(R.id.left_well, 5);
        sViewsWithIds.put(R.id.right_well, 6);
        sViewsWithIds.put(R.id.tile_divider, 7);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PostsHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PostsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. A change inside an existing
        // PostModel shows only after setPostModel or invalidateAll.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that served only to locate these views. The id-only views at slots 5 to
        // 7 carry no binding tag, so they are skipped.
        this.categoriesChipGroup.setTag(null);
        this.clickableOverlay.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.pelrino.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 is hideCategories, 0x2 is clickListener, 0x4 is postModel and
                // 0x8 is a full rebind. The mask is assigned, not ORed.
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
        if (BR.hideCategories == variableId) {
            setHideCategories((java.lang.Boolean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((app.pelrino.android.ui.posts.PostListener) variable);
        }
        else if (BR.postModel == variableId) {
            setPostModel((app.pelrino.android.domain.PostModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHideCategories(@Nullable java.lang.Boolean HideCategories) {
        this.mHideCategories = HideCategories;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hideCategories);
        super.requestRebind();
    }
    public void setClickListener(@Nullable app.pelrino.android.ui.posts.PostListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No branch of executeBindings tests 0x2. Example: setClickListener alone leaves the
            // mask at 0x2, so the pass updates no view, yet the next click uses the new listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setPostModel(@Nullable app.pelrino.android.domain.PostModel PostModel) {
        this.mPostModel = PostModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.postModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are no observed fields, so every field change returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs mid-pass sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hideCategories = mHideCategories;
        boolean hideCategoriesUnbox = false;
        app.pelrino.android.ui.posts.PostListener clickListener = mClickListener;
        app.pelrino.android.domain.PostModel postModel = mPostModel;
        java.lang.String postModelLbCategories = null;
        java.lang.String postModelLbFeaturedVideo = null;
        java.lang.String postModelTitle = null;
        java.lang.String postModelLbFeaturedImages = null;

        if ((dirtyFlags & 0xdL) != 0) {


            // read safeUnbox(hideCategories)
            hideCategoriesUnbox = androidx.databinding.ViewDataBinding.safeUnbox(hideCategories);


                if (postModel != null) {
                    // read postModel.lb_categories
                    postModelLbCategories = postModel.getLb_categories();
                }


                // 0xc is postModel or a full rebind. Example: setHideCategories(true) alone gives
                // 0x1, so the chips rebind but thumbnail and title are skipped.
                if ((dirtyFlags & 0xcL) != 0) {


                        if (postModel != null) {
                            // read postModel.lb_featured_video
                            postModelLbFeaturedVideo = postModel.getLb_featured_video();
                            // read postModel.title
                            postModelTitle = postModel.getTitle();
                            // read postModel.lb_featured_images
                            postModelLbFeaturedImages = postModel.getLb_featured_images();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            app.pelrino.android.util.BindingAdaptersKt.setPostsCategoriesChip(this.categoriesChipGroup, postModelLbCategories, hideCategoriesUnbox);
        }
        // The callback object is fixed for the binding's life, so it is attached only on a full
        // rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clickableOverlay.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            app.pelrino.android.util.BindingAdaptersKt.setImageUrl(this.thumbnail, postModelLbFeaturedImages, postModelLbFeaturedVideo, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, postModelTitle);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        app.pelrino.android.ui.posts.PostListener clickListener = mClickListener;
        // postModel
        app.pelrino.android.domain.PostModel postModel = mPostModel;



        // With no listener the click is dropped. Otherwise the post, possibly null, and the
        // clicked view are passed on.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(postModel, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
