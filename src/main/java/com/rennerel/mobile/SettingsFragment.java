package com.rennerel.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rennerel.mobile.classes.Preferences;

import java.util.Objects;

/**
 * The choice of the app's theme. A new choice is stored and MainActivity is re-created, so that it
 * shows the new theme and this screen, which its FragmentManager restores, rather than home.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup themes = (RadioGroup) inflater.inflate(R.layout.fragment_settings, container, false);
        themes.check(Preferences.isDarkTheme(requireContext()) ? R.id.rbThemeDark : R.id.rbThemeLight);
        themes.setOnCheckedChangeListener((group, checkedId) -> {
            boolean dark = checkedId == R.id.rbThemeDark;
            // The restored check after the re-creation is the stored one, so it changes nothing.
            if (dark != Preferences.isDarkTheme(requireContext())) {
                Preferences.setDarkTheme(requireContext(), dark);
                requireActivity().recreate();
            }
        });
        return themes;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a re-creation MainActivity has titled its toolbar for home.
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar())
                .setTitle(R.string.action_settings);
    }
}
