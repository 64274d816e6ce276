/*
 * A local class with an empty onCreate hook; it extends no Android activity.
 */
package com.calnolio.matkaapp;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class AppCompatActivity {

    protected void onCreate(@Nullable Bundle savedInstanceState) { }
}
