/*
 * A single activity that shows every page through a PageRouter and serves as the router's title
 * bar, option menu and back control. onCreate wires the views and the router, opens the script
 * list and starts MainDelayedTask on its own thread. The back key goes to the current page first;
 * otherwise a second press within two seconds finishes the activity. stateSaved, set in
 * onSaveInstanceState and cleared in onResume, combines with isFinishing to give isStateLocked,
 * which Launcher reports as isBusy.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

/**
 * 主界面: hosts every page through the router and plays its host roles: the option menu
 * (OptionMenuHost), the title and back label (Navigator), the back arrow (BackArrowHost).
 */
public class Main extends Activity implements OptionMenuHost, Navigator, BackArrowHost, LifecycleHost,
        View.OnClickListener, AdapterView.OnItemClickListener {

    PageRouter router;
    Launcher launcher;
    /**
     * Set by the first back press that no page consumes; ResetFlagTask clears it 2 s later.
     */
    volatile boolean pendingExit = false;

    private boolean stateSaved = false;
    private boolean menuLocked = false;
    private OptionAdapter menuAdapter;
    private Class<? extends BaseFragment> backPage;

    private TextView titleText;
    private TextView backArrow;
    private TextView backText;
    private View backView;
    private View menuButton;
    private ListView menuList;

    /**
     * Opens the pages of the navigation bar.
     */
    static final class Launcher {
        final Main main;

        Launcher(Main main) {
            this.main = main;
        }

        /**
         * No page may be switched once the activity saved its state or is finishing.
         */
        boolean isBusy() {
            return main.isStateLocked();
        }

        void launch(Class target) {
            main.setMenuOpen(false);
            main.router.switchPage(target, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TranslucentStatusBarHelper.applyTranslucentStatusBar(this);

        titleText = findViewById(R.id.title_text);
        backArrow = findViewById(R.id.back_arrow);
        backText = findViewById(R.id.back_text);
        backView = findViewById(R.id.back_view);
        menuButton = findViewById(R.id.menu_button);
        menuList = findViewById(R.id.menu_list);
        backView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuList.setOnItemClickListener(this);

        router = new PageRouter(Main.class, new FragmentContainerManager(this, this));
        // The router's contentHost, noteBar and titleBar are all this activity.
        router.contentHost = this;
        router.noteBar = this;
        router.titleBar = this;

        launcher = new Launcher(this);
        findViewById(R.id.nav_scripts).setOnClickListener(new LaunchClickListener(this, ScriptListFragment.class));
        findViewById(R.id.nav_settings).setOnClickListener(new LaunchClickListener(this, SettingsFragment.class));

        // The script list is the start page.
        router.switchPage(ScriptListFragment.class, null);
        new Thread(new MainDelayedTask(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resumed activity can commit fragment transactions again, so the lock set in
        // onSaveInstanceState is lifted here.
        stateSaved = false;
    }

    @Override
    protected void onDestroy() {
        router.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the state as saved; from here on isStateLocked is true until the next onResume.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isStateLocked() {
        return stateSaved || isFinishing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The current page gets the key first, and if it consumes the key the exit prompt is
        // skipped.
        if (router != null && router.dispatchKey(event)) {
            return true;
        }
        // 再按一次退出
        if (pendingExit) {
            finish();
        } else {
            pendingExit = true;
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            // The Timer runs ResetFlagTask on its own thread after 2000 ms, which is why
            // pendingExit is volatile.
            new Timer().schedule(new ResetFlagTask(this), 2000);
        }
        // Back is always consumed here, so the system never closes the activity on its own; only
        // the finish() above does.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_view) {
            // The back label does what the back key does for the current page.
            if (backPage != null) {
                // Only a page with a back target gets this synthetic press. It goes to the router
                // rather than to onKeyDown, so it never brings up the exit prompt.
                router.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        } else if (id == R.id.menu_button) {
            if (menuLocked) {
                // A locked menu is the page's own right-hand button.
                if (router.currentPage != null) {
                    router.postMessage(router.currentPage.getClass(), FragmentMessage.FRAGMENT_MENU_RIGHT_TEXT_CLICKED, null);
                }
            } else {
                setMenuOpen(!isMenuOpen());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OptionAdapter adapter = menuAdapter;
        setMenuOpen(false);
        if (adapter != null) {
            adapter.helper.onItemClick(parent, view, position, id);
        }
    }

    // OptionMenuHost: the option menu

    @Override
    public void setMenuAdapter(OptionAdapter adapter) {
        menuAdapter = adapter;
        menuList.setAdapter(adapter);
        // Removing the adapter also closes the menu, because an open menu needs an adapter.
        if (adapter == null) {
            setMenuOpen(false);
        }
    }

    @Override
    public boolean isMenuOpen() {
        return menuList != null && menuList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setLocked(boolean locked) {
        menuLocked = locked;
        if (locked) {
            setMenuOpen(false);
        }
    }

    @Override
    public void setMenuOpen(boolean open) {
        // The menu opens only when an adapter is set and the menu is unlocked. Every other
        // request, including an open request with no adapter, hides the list.
        if (open && menuAdapter != null && !menuLocked) {
            menuList.setVisibility(View.VISIBLE);
        } else {
            menuList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuButtonShown(boolean shown) {
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        menuButton.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (!shown) {
            setMenuOpen(false);
        }
    }

    @Override
    public void refreshMenu() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    // Navigator: title and back label

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void setBackTitle(String backTitle) {
        backText.setText(backTitle);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // A disabled back label stops taking clicks and its text is hidden. The arrow is handled
        // separately by showBackArrow and hideBackArrow.
        backView.setClickable(enabled);
        backText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBackTarget(Class<? extends BaseFragment> backTarget) {
        // onClick checks this only for null, and a null target makes the back label do nothing.
        backPage = backTarget;
    }

    // BackArrowHost: the back arrow

    @Override
    public void showBackArrow() {
        backArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackArrow() {
        backArrow.setVisibility(View.INVISIBLE);
    }
}
