/*
 * Adds no behaviour to RecyclerView; both constructors pass straight through, and the one taking
 * an AttributeSet is what lets the view be inflated from a layout file.
 */
package com.elrovan.app.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView FaceFragment's banner row is declared as in fragment_face.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
