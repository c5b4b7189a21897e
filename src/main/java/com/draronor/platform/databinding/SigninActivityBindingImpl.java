/*
 * Keeps the remember-me checkbox and the view model's rememberMe LiveData in step in both
 * directions. A bitmask mDirtyFlags records pending work: 0x1 means the LiveData value changed,
 * 0x2 means the view model was replaced, and 0x4 means full invalidation. setViewModel,
 * onFieldChange and invalidateAll set bits under the object's lock, and executeBindings later
 * takes and clears them in one step, then re-reads the value and re-registers the LiveData
 * observer. User toggles travel the other way through mCallback1 into
 * _internalCallbackOnCheckedChanged, which calls rememberMeChanged on the current model.
 */
package com.draronor.platform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draronor.platform.R;
import com.draronor.platform.generated.callback.OnCheckedChangeListener;

public class SigninActivityBindingImpl extends SigninActivityBinding implements com.draronor.platform.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 and 1, the root container and the
        // checkbox, are missing here because those views carry binding tags, which the constructor
        // later clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressbar, 2);
        sViewsWithIds.put(R.id.signinLayoutUsename, 3);
        sViewsWithIds.put(R.id.signinEtUsername, 4);
        sViewsWithIds.put(R.id.signinLayoutPassword, 5);
        sViewsWithIds.put(R.id.signinEtPassword, 6);
        sViewsWithIds.put(R.id.btnRegion, 7);
        sViewsWithIds.put(R.id.btnForgot, 8);
        sViewsWithIds.put(R.id.signinButton, 9);
        sViewsWithIds.put(R.id.btnChat, 10);
        sViewsWithIds.put(R.id.txtVersion, 11);
    }
    // listeners
    private final CompoundButton.OnCheckedChangeListener mCallback1;

    public SigninActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 12 covers indices 0 to 11, matching the highest index, 11, used for
        // txtVersion.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SigninActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            );
        // Removes the binding tags from the layout so these views keep no leftover tags.
        this.checkRememberMe.setTag(null);
        this.container.setTag(null);
        // Links this binding to the root view so a later bind or lookup on that view finds this
        // instance.
        setRootTag(root);
        // listeners
        mCallback1 = new OnCheckedChangeListener(this, 1);
        // Runs after mCallback1 exists, so the first pass sees bit 0x4 and attaches a non-null
        // listener to the checkbox.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because bit 0x4 alone already
                // passes both the 0x7 and 0x4 tests in executeBindings.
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
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.draronor.platform.ui.signin.SigninViewModel) variable);
        }
        else {
            // Any id other than 1 is left unset and reported as false, so the caller knows the
            // variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.draronor.platform.ui.signin.SigninViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the bindable viewModel property, id 1, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one registered in executeBindings by updateLiveDataRegistration(0, ...).
        // No other slot exists, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRememberMe((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRememberMe(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRememberMe, int fieldId) {
        switch (fieldId) {
            // 0 means all properties changed
            case 0: {
                synchronized(this) {
                        // Marks only the checked value as stale. The return value of true lets the
                        // base class schedule the rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing the flags together means a change that arrives
            // during this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the model, the LiveData or its value is null, so the checkbox then
        // shows unchecked.
        boolean androidxLifecycleMutableLiveDataViewboxBooleanViewModelRememberMeGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRememberMe = null;
        com.draronor.platform.ui.signin.SigninViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.rememberMe
                    viewModelRememberMe = viewModel.getRememberMe();
                }
            // Runs even when the LiveData is null. For example, setViewModel(null) sets 0x2, drops
            // the old observer here, and leaves the checkbox unchecked.
            updateLiveDataRegistration(0, viewModelRememberMe);


            // safeUnbox turns a null Boolean into false instead of throwing.
            if (viewModelRememberMe != null) {
                // read viewModel.rememberMe.getValue()
                androidxLifecycleMutableLiveDataViewboxBooleanViewModelRememberMeGetValue = ViewDataBinding.safeUnbox(viewModelRememberMe.getValue());
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter changes the checkbox only when its state differs, so the listener's own
            // update does not loop back through here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkRememberMe, androidxLifecycleMutableLiveDataViewboxBooleanViewModelRememberMeGetValue);
        }
        // The listener is a fixed object, so it is attached only on full invalidation and not on
        // each model change.
        if ((dirtyFlags & 0x4L) != 0) {

            // No InverseBindingListener is passed, so user changes reach the model only through
            // mCallback1 and rememberMeChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkRememberMe, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.draronor.platform.ui.signin.SigninViewModel viewModel = mViewModel;



        // With no view model the toggle is dropped, and the checkbox keeps whatever state the user
        // left.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // callbackArg_1 is the new checked state. sourceId is not read because this binding
            // has only the one callback.
            viewModel.rememberMeChanged(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
