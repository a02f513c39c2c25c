/*
 * Builds the About screen for the material-about library: a heading card with the app logo and
 * installed version name, then one card each for a social page link, an in-app rating dialog and
 * the website. The library calls getMaterialAboutList and renders the returned cards. Each action
 * item's click handler either starts an ACTION_VIEW intent or shows the rating dialog from the
 * hosting activity. onResume resets the activity title whenever the fragment comes to the front,
 * and onBackPressed pops the host's back stack synchronously.
 */
package com.branevex.phnews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.danielstone.materialaboutlibrary.MaterialAboutFragment;
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public class AboutFragment extends MaterialAboutFragment {
    public final static String TAG_FRAGMENT = "AboutFragment";

    public AboutFragment() {
    }

    /**
     * Factory that attaches no argument bundle, so it gives the same result as calling the empty
     * constructor.
     */
    public static AboutFragment newInstance() {
        AboutFragment f = new AboutFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

    @Override
    protected MaterialAboutList getMaterialAboutList(Context context) {
        // Looks up the installed package through the application-wide context rather than the
        // context passed in by the library.
        PackageManager manager = NewsApplication.getAppContext().getPackageManager();
        // Fallback string, kept only when getPackageInfo throws NameNotFoundException; otherwise
        // it is replaced by the installed versionName.
        String version="2.0.018";
        try {
            PackageInfo info = manager.getPackageInfo(
                    NewsApplication.getAppContext().getPackageName(), 0);
            version=info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MaterialAboutTitleItem about_header = new MaterialAboutTitleItem.Builder()
                .text("")
                .icon(R.drawable.ic_space4dp)
                .build();

        MaterialAboutTitleItem app_header = new MaterialAboutTitleItem.Builder()
                .text("PHNews")
                .icon(R.drawable.logo)
                .build();
        MaterialAboutTitleItem app_version = new MaterialAboutTitleItem.Builder()
                .text("Version "+version)
                .icon(R.drawable.ic_info_outline_black_24dp)
                .build();

        MaterialAboutActionItem like_facebook = new MaterialAboutActionItem.Builder()
                .text("Like Us on Facebook")
                .icon(R.drawable.ic_fblike)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        // The app-specific fb: URI is tried first. If no installed app handles it,
                        // startActivity throws ActivityNotFoundException, and the catch opens the
                        // page's https URL in whatever handles web links instead.
                        try {
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000001"));
                            startActivity(intent);
                        }
                        catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/examplepage")));
                        }
                    }
                }).build();

        MaterialAboutActionItem rate_us = new MaterialAboutActionItem.Builder()
                .text("Rate Our App")
                .icon(R.drawable.ic_star_border_black_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        // Builds and shows the rating dialog with the hosting activity as its
                        // context, so the fragment must be attached when the item is clicked.
                        new RatingDialog.Builder(AboutFragment.this.getActivity())
                                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                                @Override
                                public void onFormSubmitted(String feedback) {
                                }
                                }).build().show();
                    }
                }).build();
        MaterialAboutActionItem websiteAction = new MaterialAboutActionItem.Builder()
                .text("Visit our website")
                .icon(R.drawable.globe)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://apps.example")));
                    }
                })
                .build();
        MaterialAboutCard heading_card = new MaterialAboutCard.Builder()
                .addItem(app_header)
                .addItem(app_version)
                .build();

        MaterialAboutCard fb_card = new MaterialAboutCard.Builder()
                .addItem(like_facebook)
                .build();

        MaterialAboutCard rate_card = new MaterialAboutCard.Builder()
                .addItem(rate_us)
                .build();

        MaterialAboutCard website_card = new MaterialAboutCard.Builder()
                .addItem(websiteAction)
                .build();

        // Cards appear on screen in the order they are added: heading, social link, rating, then
        // website.
        return new MaterialAboutList.Builder()
                .addCard(heading_card)
                .addCard(fb_card)
                .addCard(rate_card)
                .addCard(website_card)
                .build();
    }

    /**
     * Chooses a URI by probing for the package com.facebook.katana. getPackageInfo throws
     * NameNotFoundException when that package is not installed, and the catch then returns the
     * https page instead of the fb: page URI.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The title is set on every resume, not only at creation, so it is restored when this
        // fragment comes back to the front.
        this.getActivity().setTitle("PHNews | About");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        // Pops the top back-stack entry immediately rather than scheduling it, so the change is
        // complete when this returns. The fragment must still be attached for getActivity() to
        // return the host.
        this.getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
