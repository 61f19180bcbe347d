package com.dradetia.film;

/**
 * The launcher entry enabled at install; App.applyLauncherAlias swaps it with AliasActivity.
 */
public class MainActivity extends AppActivity {
}
