package app.pelrino.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pelrino.android.BR;
import app.pelrino.android.R;

public class PostsFragmentBindingImpl extends PostsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expressions get fixed slots: title goes to 2 and posts to 3. Slots
        // 0 and 1, the root and the spinner, are located by their binding tags, which makes 4
        // slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.posts, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PostsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PostsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is declared: the posts LiveData, registered at id 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask rather than ORing into it. Bit 0x4 means a full rebind,
                // 0x1 a new posts value and 0x2 a new view model, and together they form the 0x7
                // tested in executeBindings.
                mDirtyFlags = 0x4L;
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
            setViewModel((app.pelrino.android.ui.posts.PostsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.pelrino.android.ui.posts.PostsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: right after construction the mask is 0x4. Setting a view model makes it
            // 0x6, so the next pass calls getPosts() again and re-registers the observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPosts((androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.PostModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPosts(androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.PostModel>> ViewModelPosts, int fieldId) {
        // Only a change reported with field id 0 marks the posts bit. Other ids return false, so
        // they request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.pelrino.android.ui.posts.PostsViewModel viewModel = mViewModel;
        java.util.List<app.pelrino.android.domain.PostModel> viewModelPostsGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<app.pelrino.android.domain.PostModel>> viewModelPosts = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.posts
                    viewModelPosts = viewModel.getPosts();
                }
                // This runs even when the view model is null, so binding null stops observing any
                // LiveData registered earlier.
                updateLiveDataRegistration(0, viewModelPosts);


                if (viewModelPosts != null) {
                    // read viewModel.posts.getValue()
                    viewModelPostsGetValue = viewModelPosts.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The value is null when there is no view model, no LiveData or no value yet, and
            // postVisibility receives that null unchanged.
            app.pelrino.android.util.BindingAdaptersKt.postVisibility(this.loadingSpinner, viewModelPostsGetValue, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
