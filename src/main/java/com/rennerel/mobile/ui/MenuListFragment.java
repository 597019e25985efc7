/*
 * Fills the navigation drawer and reacts to its items. The home and settings items build a
 * fragment that ChangeFragment swaps into frag_container under a tag, also setting the action-bar
 * title. The other items start an activity, share the app, clear the cache, request an in-app
 * review or show the item's title as a toast. After any item the drawer is closed through
 * MainActivity, so the host must be a MainActivity with a support action bar. An exception while
 * handling an item is shown in a message box.
 */
package com.rennerel.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.rennerel.mobile.AboutActivity;
import com.rennerel.mobile.HomeFragment;
import com.rennerel.mobile.MainActivity;
import com.rennerel.mobile.R;
import com.rennerel.mobile.SettingsFragment;
import com.rennerel.mobile.classes.MsgBox;
import com.rennerel.mobile.io.Manager;

import java.util.Objects;

@SuppressWarnings("ALL")
public class MenuListFragment extends Fragment {

    private ImageView ivMenuUserProfilePhoto;
    /**
     * Kept as a field so the completion listener can launch the review flow with the same manager
     * that produced the ReviewInfo.
     */
    private ReviewManager reviewManager;

    public MenuListFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_menu, container, false);
        NavigationView mNavigationView = rootView.findViewById(R.id.nav_view);

        ivMenuUserProfilePhoto = mNavigationView.findViewById(R.id.ivMenuUserProfilePhoto);


        // Returning true at the end marks the tapped item as selected, whatever its branch did.
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            int id = menuItem.getItemId();

            // frag stays null for items that do not swap fragments, so only the home and settings
            // cases reach ChangeFragment.
            Fragment frag = null;
            String tag = "",  title = "";

            try {
                switch (id) {
                    case R.id.menu_view_user:
                        frag = new HomeFragment();
                        tag = "home";
                        title = getResources().getString(R.string.app_name_short);

                        String url = getString(R.string.url_website);

                        // The website address is passed to HomeFragment under the "url" key.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);

                        frag.setArguments(bundle);
                        break;

                    case R.id.menu_settings:
                        frag = new SettingsFragment();
                        tag = "settings";
                        title = getResources().getString(R.string.action_settings);
                        break;
                    case R.id.menu_about:
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;

                    case R.id.menu_share_app:
                        String linkToApp = getResources().getString(R.string.app_link);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String shareBody = getString(R.string.app_share_body);
                        String shareSubject = getString(R.string.app_share_subject);
                        // The chooser is titled with shareSubject, while the shared subject itself
                        // is a fixed string.
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sunrise Handheld Suite");
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(intent, shareSubject));
                        break;

                    case R.id.menu_clear_cache:

                        Manager.deleteCache(requireContext());
                        MsgBox.show(getActivity(), "Cache has successfully been cleared!",
                                "Cache cleared");
                        break;

                    case R.id.menu_rate_app:
                        // The review request is asynchronous: the drawer closes before it
                        // completes. If the fragment has been detached by then, no flow is
                        // launched.
                        reviewManager = ReviewManagerFactory.create(requireActivity());
                        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                        request.addOnCompleteListener(task -> {
                            // isAdded is checked first because requireActivity throws
                            // IllegalStateException once the fragment is detached.
                            if (task.isSuccessful() && isAdded()) {
                                // We got the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                Task<Void> flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo);
                                flow.addOnCompleteListener(task2 -> {
                                    // The flow has finished; the app continues regardless of the result.
                                });
                            }
                        });
                        break;
                    default:
                        Toast.makeText(getActivity(), menuItem.getTitle(),
                                Toast.LENGTH_SHORT).show();
                        break;
                }

                if (frag != null)
                    ChangeFragment(frag, tag, title);

                ((MainActivity) requireActivity()).closeDrawer();
            } catch (Exception ex) {
                // This also catches a ClassCastException when the host is not a MainActivity, and
                // a NullPointerException from a missing action bar in ChangeFragment.
                MsgBox.show(getActivity(), ex.getMessage());
            }

            return true;
        });

        setupHeader();
        return rootView;
    }

    /**
     * Inflates the header layout on its own, reassigns ivMenuUserProfilePhoto to the view found in
     * it and reads the avatar size and photo resource; a failed lookup is shown in a message box.
     */
    private void setupHeader() {
        try {
            final View header = getLayoutInflater().inflate(R.layout.view_global_menu_header, null);
            ivMenuUserProfilePhoto =  header.findViewById(R.id.ivMenuUserProfilePhoto);

            int mHeaderImageHeight = getResources().getDimensionPixelSize(R.dimen.global_menu_avatar_size);

            Object url = getResources().getString(R.string.user_profile_photo);

        }
        catch (Exception ex) {
            MsgBox.show(getActivity(), ex.getMessage());
        }
    }

    /**
     * Replaces whatever is in frag_container with frag under tag, without adding to the back
     * stack, so Back cannot restore the replaced fragment.
     */
    public void ChangeFragment(Fragment frag, String tag, String title) {

        FragmentManager mFragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();


        // Enter and exit animations for this replace; the last two apply only when a back-stack
        // pop reverses it.
        mFragmentTransaction.setCustomAnimations(
                R.anim.slide_in,
                R.anim.slide_out,
                R.anim.slide_in_likes_counter,
                R.anim.slide_out_likes_counter);

        Fragment currentFragment = mFragmentManager.findFragmentByTag(tag);

        // Tapping the item for the fragment already on screen is ignored: the new frag is dropped,
        // nothing is committed and the title stays. A hidden fragment with the same tag is still
        // replaced.
        if (currentFragment != null && currentFragment.isVisible())
            return;

        mFragmentTransaction
                .replace(R.id.frag_container, frag, tag)
                .commit();

        // commit is asynchronous, so the title can change before the new fragment appears; a
        // missing support action bar throws NullPointerException here.
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setTitle(title);
    }
}
