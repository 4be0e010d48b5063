// Stand-in for RxLifecycle 1.x components (com.trello:rxlifecycle-components), whose served build
// extends the old support library: the same component on androidx. The code uses it only as a type
// (no lifecycle binding is called).
package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
