/*
 * Replacement for appcompat-v7's AppCompatActivity, which no registry here serves: the project uses
 * only what the support-v4 FragmentActivity already gives, so it is that activity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * The body is empty, so no AppCompat member such as getSupportActionBar exists here, and there is
 * no Theme.AppCompat check, which the library throws on.
 */
public class AppCompatActivity extends FragmentActivity {
}
