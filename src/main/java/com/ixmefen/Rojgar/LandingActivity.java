/*
 * Hosts a navigation graph inside a drawer layout, wiring the action bar and the drawer menu to
 * the same NavController. Back and the action bar's home button close an open drawer first.
 */
package com.ixmefen.Rojgar;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

public class LandingActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    private NavController navController;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        navigationView = findViewById(R.id.guestMainNavigationViewID);
        navController = Navigation.findNavController(this, R.id.guestMainHostID);
        drawerLayout = findViewById(R.id.guestMAinDrawerID);
        // These five destinations are treated as top level, so on them the action bar shows the
        // drawer toggle instead of an Up arrow.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.homeID, R.id.viewProfileID, R.id.resumeID, R.id.appliedID, R.id.supportID).setDrawerLayout(drawerLayout).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer instead of leaving the screen; only with the drawer closed
        // does it reach the default handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button toggles the drawer; the item is still passed to super afterwards for the
        // default handling.
        if (id == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
