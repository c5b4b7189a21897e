/*
 * Binds the reflections layout: a FrameLayout root with a swipe-to-refresh container, a
 * RecyclerView and an extended floating action button, each found by id.
 */
package com.draronor.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draronor.platform.R;

public final class FragmentReflectionsBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reflectionsRecycler;

  @NonNull
  public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fab;

  private FragmentReflectionsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer, @NonNull androidx.recyclerview.widget.RecyclerView reflectionsRecycler, @NonNull com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fab) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.reflectionsRecycler = reflectionsRecycler;
    this.fab = fab;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReflectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReflectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without being attached. The root is added to the
    // parent only when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_reflections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReflectionsBinding bind(@NonNull View rootView) {
    // All three views are looked up by id anywhere under the root. The root must be a FrameLayout,
    // or the cast on the next return throws.
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer = rootView.findViewById(R.id.swipeContainer);
    androidx.recyclerview.widget.RecyclerView reflectionsRecycler = rootView.findViewById(R.id.reflectionsRecycler);
    com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fab = rootView.findViewById(R.id.fab);
    return new FragmentReflectionsBinding((android.widget.FrameLayout) rootView, swipeContainer, reflectionsRecycler, fab);
  }
}
