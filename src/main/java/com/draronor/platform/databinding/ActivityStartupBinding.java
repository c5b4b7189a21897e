/*
 * Binds the startup screen's layout: a LinearLayout root holding a text view and a progress bar,
 * both looked up by id.
 */
package com.draronor.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draronor.platform.R;

public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView text;

  @NonNull
  public final android.widget.ProgressBar progressbar;

  private ActivityStartupBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView text, @NonNull android.widget.ProgressBar progressbar) {
    this.rootView = rootView;
    this.text = text;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // Both views are found by id under the root. The root must be a LinearLayout, or the cast
    // below throws.
    android.widget.TextView text = rootView.findViewById(R.id.text);
    android.widget.ProgressBar progressbar = rootView.findViewById(R.id.progressbar);
    return new ActivityStartupBinding((android.widget.LinearLayout) rootView, text, progressbar);
  }
}
