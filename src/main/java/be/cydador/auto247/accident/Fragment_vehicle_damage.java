/*
 * Shows a tappable top-view diagram of a car or motorbike in which each body zone switches between
 * an undamaged and a damaged sprite, and keeps those choices in a ClaimAccident. setDamage must
 * run first: it stores the claim and context and turns the claim's string flags into the Boolean
 * fields that onCreateView, the click listeners and the redraw methods all read. onCreateView
 * picks the layout from the claim's vehicle, loads the matching bitmap set, wires the listeners
 * and paints every zone. Each tap toggles one flag, repaints the current vehicle and writes all
 * flags back to the claim through saveDamage. switchVehicle clears the flags and swaps the
 * displayed layout in place with a fade.
 */
package be.cydador.auto247.accident;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimAccident;

/**
 * This class describes the layout XML of the accident flow step 4
 * Class sets the claimAccident and context data. These data are used by the class methods for
 * inflate of the appropriate XML and the status display of the car sprites
 */
public class Fragment_vehicle_damage extends Fragment {
    /**
     * Duration in milliseconds, as ViewPropertyAnimator.setDuration expects, for both the fade-out
     * of the old layout and the fade-in of the new one in switchVehicle.
     */
    private static final long ANIMATION_LENGTH = 350;
    /**
     * Kept from onCreateView so switchVehicle can inflate a replacement layout later, outside the
     * view-creation callback.
     */
    private LayoutInflater inflater;
    /**
     * Root of the layout currently shown; setClickListeners searches it for the zone views, and
     * switchVehicle detaches and replaces it.
     */
    private View view;
    /**
     * Container handed to onCreateView; while it is still null, switchVehicle only resets the
     * flags, and otherwise it adds the new layout to this container.
     */
    private ViewGroup viewGroup;
    /**
     * Supplies the Resources for every bitmap decode, so setDamage must have set it before either
     * load method runs.
     */
    private Context context;
    /**
     * Read for the vehicle type on view creation, on every tap and on each switch, and written on
     * every tap by saveDamage.
     */
    private ClaimAccident claimAccident;

    /**
     * One ImageView per zone, assigned by setClickListeners; findViewById gives null for an id the
     * inflated layout lacks. redrawCar uses all eleven and redrawMotorbike all but roof, hood and
     * trunk, with no null checks, so those layouts must contain them.
     */
    ImageView topRoof, topLeft, topRight, topHood, topTrunk, topLeftFront, topRightFront, topFront, topLeftRear, topRightRear, topRear;
    /**
     * Damage flag per zone, true meaning the zone is marked damaged and shows its enabled sprite.
     * They are boxed, so setDamage or switchVehicle must fill them before any toggle or redraw
     * unboxes them.
     */
    Boolean bLeft, bRight, bRoof, bHood, bTrunk, bLeftFront, bRightFront, bFront, bLeftRear, bRightRear, bRear;
    /**
     * Sprite pair per zone: the bitmap ending in 1 is drawn when the flag is false and the one
     * ending in 2 when it is true. The same fields hold car or motorbike sprites depending on
     * which load method ran last.
     */
    Bitmap roof1, roof2, left1, left2, right1, right2, hood1, hood2, trunk1, trunk2, leftFront1, leftFront2, rightFront1, rightFront2, front1, front2, leftRear1, leftRear2, rightRear1, rightRear2, rear1, rear2;

    // See if there has been some damages already
    public void setDamage(ClaimAccident claim, Context ctx) {
        // Must be called before the fragment's view is created, because onCreateView reads the
        // vehicle from this claim and the bitmap loaders need the context.
        claimAccident = claim;
        context = ctx;
        // Boolean.valueOf(String) is true only for "true" in any letter case and false for null or
        // anything else, so a zone with no saved value starts undamaged; for example "TRUE" gives
        // true, while "yes" or null give false.
        bRoof = Boolean.valueOf(claim.getbRoof());
        bLeft = Boolean.valueOf(claim.getbLeft());
        bRight = Boolean.valueOf(claim.getbRight());
        bHood = Boolean.valueOf(claim.getbHood());
        bTrunk = Boolean.valueOf(claim.getbTrunk());
        bLeftFront = Boolean.valueOf(claim.getbLeftFront());
        bRightFront = Boolean.valueOf(claim.getbRightFront());
        bFront = Boolean.valueOf(claim.getbFront());
        bLeftRear = Boolean.valueOf(claim.getbLeftRear());
        bRightRear = Boolean.valueOf(claim.getbRightRear());
        bRear = Boolean.valueOf(claim.getbRear());
    }

    /**
     * Writes every flag back as the string "true" or "false", exactly the form setDamage parses,
     * so a save and reload keeps each zone's state. All eleven flags must be non-null here or the
     * toString calls fail.
     */
    public void saveDamage() {
        claimAccident.setbRoof(bRoof.toString());
        claimAccident.setbLeft(bLeft.toString());
        claimAccident.setbRight(bRight.toString());
        claimAccident.setbHood(bHood.toString());
        claimAccident.setbTrunk(bTrunk.toString());
        claimAccident.setbLeftFront(bLeftFront.toString());
        claimAccident.setbRightFront(bRightFront.toString());
        claimAccident.setbFront(bFront.toString());
        claimAccident.setbLeftRear(bLeftRear.toString());
        claimAccident.setbRightRear(bRightRear.toString());
        claimAccident.setbRear(bRear.toString());
    }

    //Returns the View object on inflate the XML
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values are stored for switchVehicle, which rebuilds the layout after creation.
        this.inflater = inflater;
        viewGroup = container;

        String sVehicle = claimAccident.getVehicle();
        // Null and empty vehicle count as car, the same default the click listeners reach through
        // "motorbike".equals, which is false for null.
        if ((sVehicle == null) || (sVehicle.equals("car")) || (sVehicle.equals(""))) {
            // Order matters: bitmaps must be decoded before the redraw paints them, the view
            // inflated before setClickListeners searches it, and setClickListeners must assign the
            // ImageView fields before the redraw uses them.
            loadCarBitmaps();
            view = inflater.inflate(R.layout.fragment_car_damage, container, false);
            setClickListeners();
            redrawCar();
        } else if (sVehicle.equals("motorbike")) {
            loadMotorbikeBitmaps();
            view = inflater.inflate(R.layout.fragment_motorbike_damage, container, false);
            setClickListeners();
            redrawMotorbike();
        } else {
            // Any other vehicle string gives the fragment no view at all, so nothing is shown and
            // no listeners are attached.
            return null;
        }
        return view;
    }

    // ClickListeners for each car sprite
    public void setClickListeners() {
        // Car roof
        topRoof = (ImageView) view.findViewById(R.id.ivTopRoof);
        // The null check lets one method serve both layouts; a zone whose id is absent from the
        // current layout simply gets no listener.
        if (topRoof != null) {
            topRoof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes, inverts and reboxes the flag: a roof flag of false becomes true, so
                    // the redraw below switches the roof from roof1 to roof2, and a second tap
                    // switches it back.
                    bRoof = !bRoof;
                    // The vehicle is read again at click time; null or any value other than
                    // motorbike redraws as a car, matching onCreateView's default.
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    // Saved after every toggle, so the claim reflects the on-screen state without
                    // a separate save step when the user leaves this page.
                    saveDamage();
                }
            });
        }

        // Left side
        topLeft = (ImageView) view.findViewById(R.id.ivLeft);
        // This and every following listener repeat the roof sequence of toggle, redraw and save,
        // differing only in the flag they flip.
        if (topLeft != null) {
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bLeft = !bLeft;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Right side
        topRight = (ImageView) view.findViewById(R.id.ivRight);
        if (topRight != null) {
            topRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bRight = !bRight;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Car hood
        topHood = (ImageView) view.findViewById(R.id.ivHood);
        if (topHood != null) {
            topHood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bHood = !bHood;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Car trunk
        topTrunk = (ImageView) view.findViewById(R.id.ivTrunk);
        if (topTrunk != null) {
            topTrunk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bTrunk = !bTrunk;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Left front
        topLeftFront = (ImageView) view.findViewById(R.id.ivLeftFront);
        if (topLeftFront != null) {
            topLeftFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bLeftFront = !bLeftFront;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Right front
        topRightFront = (ImageView) view.findViewById(R.id.ivRightFront);
        if (topRightFront != null) {
            topRightFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bRightFront = !bRightFront;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Car front
        topFront = (ImageView) view.findViewById(R.id.ivFront);
        if (topFront != null) {
            topFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bFront = !bFront;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Left rear
        topLeftRear = (ImageView) view.findViewById(R.id.ivLeftRear);
        if (topLeftRear != null) {
            topLeftRear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bLeftRear = !bLeftRear;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Right rear
        topRightRear = (ImageView) view.findViewById(R.id.ivRightRear);
        if (topRightRear != null) {
            topRightRear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bRightRear = !bRightRear;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

        // Car rear
        topRear = (ImageView) view.findViewById(R.id.ivRear);
        if (topRear != null) {
            topRear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bRear = !bRear;
                    if ("motorbike".equals(claimAccident.getVehicle())) {
                        redrawMotorbike();
                    } else {
                        redrawCar();
                    }
                    saveDamage();
                }
            });
        }

    }

    //Switches between car and motor views
    public void switchVehicle() {
        // The chained assignment autoboxes false into all eleven flags, so the newly chosen
        // vehicle starts with no damage. The claim keeps its old strings until a later tap calls
        // saveDamage.
        bRoof = bLeft = bRight = bHood = bTrunk = bLeftFront = bRightFront = bFront = bLeftRear = bRightRear = bRear = false;
        String sVehicle = claimAccident.getVehicle();
        // ViewPropertyAnimator, reached through view.animate, exists only from API 12
        // (HONEYCOMB_MR1), so older devices swap the layouts without any fading.
        int androidversion = Build.VERSION.SDK_INT;

        // Without the container from onCreateView there is nowhere to attach a new layout, so
        // nothing beyond the flag reset happens.
        if (viewGroup != null) {
            // Unlike onCreateView, every value that is not null, empty or car, including unknown
            // strings, falls to the motorbike branch here.
            if ((sVehicle == null) || (sVehicle.equals("car")) || (sVehicle.equals(""))) {
                loadCarBitmaps();
                // reassign the view with the car damage image,
                // before clearing the motor images
                // and then animate alpha for the switching
                if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    view.animate().alpha(0f).setDuration(ANIMATION_LENGTH).setListener(null);
                }
                ((ViewGroup) view.getParent()).removeView(view);
                // Passing false only borrows the container's layout parameters; the explicit
                // addView below performs the attach.
                view = inflater.inflate(R.layout.fragment_car_damage, viewGroup, false);
                if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    // Starting at alpha 0 and animating to 1 fades the new layout in over
                    // ANIMATION_LENGTH instead of showing it abruptly.
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
                }
                viewGroup.addView(view);
                // Rebinds the zone fields and listeners to the new layout's views. No redraw
                // follows here, so the zones keep the images set in the layout XML until the first
                // tap repaints them.
                setClickListeners();

            } else {
                // The motorbike loader overwrites only eight sprite pairs; the redraw that later
                // runs on a tap never touches roof, hood or trunk.
                loadMotorbikeBitmaps();
                if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    view.animate().alpha(0f).setDuration(ANIMATION_LENGTH).setListener(null);
                }
                ((ViewGroup) view.getParent()).removeView(view);
                view = inflater.inflate(R.layout.fragment_motorbike_damage, viewGroup, false);
                if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
                }
                viewGroup.addView(view);
                setClickListeners();
            }
        }
    }

    // Car redraw for all the sprites
    // passes car version of the sprites
    private void redrawCar() {
        // Every zone is repainted on each call, not only the toggled one, so the picture always
        // matches all eleven flags; all car bitmaps and all eleven ImageViews must be present.
        if (!bRoof) {
            topRoof.setImageBitmap(roof1);
        } else {
            topRoof.setImageBitmap(roof2);

        }
        if (!bLeft) {
            topLeft.setImageBitmap(left1);
        } else {
            topLeft.setImageBitmap(left2);
        }
        if (!bRight) {
            topRight.setImageBitmap(right1);
        } else {
            topRight.setImageBitmap(right2);
        }
        if (!bHood) {
            topHood.setImageBitmap(hood1);
        } else {
            topHood.setImageBitmap(hood2);
        }
        if (!bTrunk) {
            topTrunk.setImageBitmap(trunk1);
        } else {
            topTrunk.setImageBitmap(trunk2);
        }
        if (!bLeftFront) {
            topLeftFront.setImageBitmap(leftFront1);
        } else {
            topLeftFront.setImageBitmap(leftFront2);
        }
        if (!bRightFront) {
            topRightFront.setImageBitmap(rightFront1);
        } else {
            topRightFront.setImageBitmap(rightFront2);
        }
        if (!bFront) {
            topFront.setImageBitmap(front1);
        } else {
            topFront.setImageBitmap(front2);
        }
        if (!bLeftRear) {
            topLeftRear.setImageBitmap(leftRear1);
        } else {
            topLeftRear.setImageBitmap(leftRear2);
        }
        if (!bRightRear) {
            topRightRear.setImageBitmap(rightRear1);
        } else {
            topRightRear.setImageBitmap(rightRear2);
        }
        if (!bRear) {
            topRear.setImageBitmap(rear1);
        } else {
            topRear.setImageBitmap(rear2);
        }
    }

    // Motorbike redraw for all the sprites
    // passes motorbike version of the sprites
    private void redrawMotorbike() {
        // front
        if (!bFront) {
            // Covers eight zones only; if the motorbike layout holds roof, hood or trunk views,
            // their flags still toggle and save but their images are never changed here.
            topFront.setImageBitmap(front1);
        } else {
            topFront.setImageBitmap(front2);
        }

        // left front
        if (!bLeftFront) {
            topLeftFront.setImageBitmap(leftFront1);
        } else {
            topLeftFront.setImageBitmap(leftFront2);
        }

        // right front
        if (!bRightFront) {
            topRightFront.setImageBitmap(rightFront1);
        } else {
            topRightFront.setImageBitmap(rightFront2);
        }

        // left
        if (!bLeft) {
            topLeft.setImageBitmap(left1);
        } else {
            topLeft.setImageBitmap(left2);
        }

        // right
        if (!bRight) {
            topRight.setImageBitmap(right1);
        } else {
            topRight.setImageBitmap(right2);
        }

        // left rear
        if (!bLeftRear) {
            topLeftRear.setImageBitmap(leftRear1);
        } else {
            topLeftRear.setImageBitmap(leftRear2);
        }

        // right rear
        if (!bRightRear) {
            topRightRear.setImageBitmap(rightRear1);
        } else {
            topRightRear.setImageBitmap(rightRear2);
        }

        // rear
        if (!bRear) {
            topRear.setImageBitmap(rear1);
        } else {
            topRear.setImageBitmap(rear2);
        }
    }

    //Loads the car bitmaps
    private void loadCarBitmaps() {
        // Decodes 22 bitmaps, a disabled and an enabled sprite for each of the eleven zones, into
        // the shared fields, replacing any motorbike sprites. The decoding runs again on every
        // call, including each switch back to car.
        roof1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_roof_disabled);
        roof2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_roof_enabled);

        left1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_left_disabled);
        left2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_left_enabled);

        right1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_right_disabled);
        right2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_right_enabled);

        hood1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_hood_disabled);
        hood2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_hood_enabled);
        trunk1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_trunk_disabled);
        trunk2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_trunk_enabled);

        leftFront1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_leftfront_disabled);
        leftFront2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_leftfront_enabled);
        rightFront1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rightfront_disabled);
        rightFront2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rightfront_enabled);
        front1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_front_disabled);
        front2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_front_enabled);

        leftRear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_leftrear_disabled);
        leftRear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_leftrear_enabled);
        rightRear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rightrear_disabled);
        rightRear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rightrear_enabled);
        rear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rear_disabled);
        rear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_topview_rear_enabled);
    }

    //Loads the motor bitmaps
    private void loadMotorbikeBitmaps() {
        // Overwrites sixteen fields, the pairs for eight zones, with motorbike sprites; roof, hood
        // and trunk keep whichever car sprites were decoded earlier, or stay null if none were.
        front1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_front_disabled);
        front2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_front_enabled);
        leftFront1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_left_front_disabled);
        leftFront2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_left_front_enabled);
        rightFront1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_right_front_disabled);
        rightFront2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_right_front_enabled);
        left1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_left_disabled);
        left2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_left_enabled);
        right1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_right_disabled);
        right2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_right_enabled);
        leftRear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_left_disabled);
        leftRear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_left_enabled);
        rightRear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_right_disabled);
        rightRear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_right_enabled);
        rear1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_disabled);
        rear2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.claims_accident_step4_mb_rear_enabled);
    }
}
