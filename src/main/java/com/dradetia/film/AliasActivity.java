package com.dradetia.film;

/**
 * The launcher entry that App.applyLauncherAlias enables once the page has called open().
 */
public class AliasActivity extends AppActivity {
}
