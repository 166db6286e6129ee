/*
 * Lets the user pick the medicines they take for diabetes, high cholesterol and hypertension, and
 * writes that choice into the pathologies of the user profile. Three checkbox groups are built in
 * a fixed order, so group index 0 is diabetes, 1 is cholesterol and 2 is hypertension throughout
 * the class. Each group starts hidden and is shown only if the profile has a pathology of that
 * kind. A group's rows come from a *_TEXT array of string resources, and each row index maps to
 * the matching entry of the parallel *_KEYS array, which is the value stored. preSelect turns
 * stored keys into checked rows when the view is built, and addAllMedicines turns checked rows
 * back into keys on save, before the parent class finishes the save.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.data.entities.wizard.Pathology;
import com.velvarel.data.enums.Illnesses;

import java.util.ArrayList;
import java.util.Set;

public class MedicationFragment extends ProfileFragment {


    /**
     * Labels for the diabetes group in row order; entry i must name the same medicine as
     * DIABETES_KEYS[i], because saving stores the key found at the checked row's index.
     */
    static final int[] DIABETES_TEXT = {
            R.string.profile_medicines_health_glimepirida,
            R.string.profile_medicines_health_gliburica,
            R.string.profile_medicines_health_glisentida,
            R.string.profile_medicines_health_clorpropamina,
            R.string.profile_medicines_health_glipicida,
            R.string.profile_medicines_health_tolazamina,
            R.string.profile_medicines_health_glicazida,
            R.string.profile_medicines_health_tolbutamol,
            R.string.profile_medicines_health_metformina,
            R.string.profile_medicines_health_acarbosa,
            R.string.profile_medicines_health_miglitol,
            R.string.profile_medicines_health_pioglitazona,
            R.string.profile_medicines_health_rosiglitazona,
            R.string.profile_medicines_health_repaglinida,
            R.string.profile_medicines_health_nateglinida ,
            R.string.profile_medicines_health_analogos_glp1,
            R.string.profile_medicines_health_gliptinas
    };
    /**
     * Labels for the cholesterol group, parallel by index to CHOLESTEROL_KEYS.
     */
    static final int[] CHOLESTEROL_TEXT = {
            R.string.profile_medicines_health_lovastatina,
            R.string.profile_medicines_health_pitavastatina,
            R.string.profile_medicines_health_pravastatina,
            R.string.profile_medicines_health_simvastatina,
            R.string.profile_medicines_health_fluvastatina,
            R.string.profile_medicines_health_atorvastatina,
            R.string.profile_medicines_health_rosuvastatina,
            R.string.profile_medicines_health_colestipol,
            R.string.profile_medicines_health_colestiramina,
            R.string.profile_medicines_health_gemfibrozilo,
            R.string.profile_medicines_health_bezafibrato,
            R.string.profile_medicines_health_fenofibrato
    };
    /**
     * Labels for the hypertension group, parallel by index to HYPERTENSION_KEYS; both arrays hold
     * 50 entries.
     */
    static final int[] HYPERTENSION_TEXT = {
            R.string.profile_medicines_health_hidroclorotiazida,
            R.string.profile_medicines_health_indapamida,
            R.string.profile_medicines_health_clortalidona,
            R.string.profile_medicines_health_xipamida,
            R.string.profile_medicines_health_furosemida,
            R.string.profile_medicines_health_torasemida,
            R.string.profile_medicines_health_bumetanida,
            R.string.profile_medicines_health_espironolactona,
            R.string.profile_medicines_health_eplenerona,
            R.string.profile_medicines_health_atenolol,
            R.string.profile_medicines_health_metoprolol,
            R.string.profile_medicines_health_nevibolol,
            R.string.profile_medicines_health_bisoprolol,
            R.string.profile_medicines_health_celiprolol,
            R.string.profile_medicines_health_carvedilol,
            R.string.profile_medicines_health_oxprenolol,
            R.string.profile_medicines_health_propanolol,
            R.string.profile_medicines_health_labetalol,
            R.string.profile_medicines_health_nadolol,
            R.string.profile_medicines_health_captopril,
            R.string.profile_medicines_health_enalapril,
            R.string.profile_medicines_health_espirapril,
            R.string.profile_medicines_health_benazepril,
            R.string.profile_medicines_health_cilazapril,
            R.string.profile_medicines_health_lisinopril,
            R.string.profile_medicines_health_quinapril,
            R.string.profile_medicines_health_ramipril,
            R.string.profile_medicines_health_trandolapril,
            R.string.profile_medicines_health_perindopril,
            R.string.profile_medicines_health_fosinopril,
            R.string.profile_medicines_health_imidapril,
            R.string.profile_medicines_health_valsartan,
            R.string.profile_medicines_health_candesartan,
            R.string.profile_medicines_health_eprosartan,
            R.string.profile_medicines_health_telmisartan,
            R.string.profile_medicines_health_losartan,
            R.string.profile_medicines_health_irbesartan,
            R.string.profile_medicines_health_olmesartan,
            R.string.profile_medicines_health_amlodipino,
            R.string.profile_medicines_health_barnidipino,
            R.string.profile_medicines_health_nifedipino,
            R.string.profile_medicines_health_nimodipino,
            R.string.profile_medicines_health_lercanidipino,
            R.string.profile_medicines_health_nicardipino,
            R.string.profile_medicines_health_manidipino,
            R.string.profile_medicines_health_felodipino,
            R.string.profile_medicines_health_nitrendipino,
            R.string.profile_medicines_health_lacidipino,
            R.string.profile_medicines_health_diltiazem,
            R.string.profile_medicines_health_verapamilo,
    };
    /**
     * Keys stored in a diabetes pathology's medicines set; this array's length also sets the row
     * count. Reordering it without reordering DIABETES_TEXT would make stored selections appear on
     * the wrong rows.
     */
    static final String[] DIABETES_KEYS = {
            "profile_medicines_health_glimepirida",
            "profile_medicines_health_gliburica",
            "profile_medicines_health_glisentida",
            "profile_medicines_health_clorpropamina",
            "profile_medicines_health_glipicida",
            "profile_medicines_health_tolazamina",
            "profile_medicines_health_glicazida",
            "profile_medicines_health_tolbutamol",
            "profile_medicines_health_metformina",
            "profile_medicines_health_acarbosa",
            "profile_medicines_health_miglitol",
            "profile_medicines_health_pioglitazona",
            "profile_medicines_health_rosiglitazona",
            "profile_medicines_health_repaglinida",
            "profile_medicines_health_nateglinida" ,
            "profile_medicines_health_analogos_glp1",
            "profile_medicines_health_gliptinas"
    };
    /**
     * Stored keys for the cholesterol group; order and length must match CHOLESTEROL_TEXT.
     */
    static final String[] CHOLESTEROL_KEYS = {
            "profile_medicines_health_lovastatina",
            "profile_medicines_health_pitavastatina",
            "profile_medicines_health_pravastatina",
            "profile_medicines_health_simvastatina",
            "profile_medicines_health_fluvastatina",
            "profile_medicines_health_atorvastatina",
            "profile_medicines_health_rosuvastatina",
            "profile_medicines_health_colestipol",
            "profile_medicines_health_colestiramina",
            "profile_medicines_health_gemfibrozilo",
            "profile_medicines_health_bezafibrato",
            "profile_medicines_health_fenofibrato"
    };
    /**
     * Stored keys for the hypertension group; order and length must match HYPERTENSION_TEXT.
     */
    static final String[] HYPERTENSION_KEYS = {
            "profile_medicines_health_hidroclorotiazida",
            "profile_medicines_health_indapamida",
            "profile_medicines_health_clortalidona",
            "profile_medicines_health_xipamida",
            "profile_medicines_health_furosemida",
            "profile_medicines_health_torasemida",
            "profile_medicines_health_bumetanida",
            "profile_medicines_health_espironolactona",
            "profile_medicines_health_eplenerona",
            "profile_medicines_health_atenolol",
            "profile_medicines_health_metoprolol",
            "profile_medicines_health_nevibolol",
            "profile_medicines_health_bisoprolol",
            "profile_medicines_health_celiprolol",
            "profile_medicines_health_carvedilol",
            "profile_medicines_health_oxprenolol",
            "profile_medicines_health_propanolol",
            "profile_medicines_health_labetalol",
            "profile_medicines_health_nadolol",
            "profile_medicines_health_captopril",
            "profile_medicines_health_enalapril",
            "profile_medicines_health_espirapril",
            "profile_medicines_health_benazepril",
            "profile_medicines_health_cilazapril",
            "profile_medicines_health_lisinopril",
            "profile_medicines_health_quinapril",
            "profile_medicines_health_ramipril",
            "profile_medicines_health_trandolapril",
            "profile_medicines_health_perindopril",
            "profile_medicines_health_fosinopril",
            "profile_medicines_health_imidapril",
            "profile_medicines_health_valsartan",
            "profile_medicines_health_candesartan",
            "profile_medicines_health_eprosartan",
            "profile_medicines_health_telmisartan",
            "profile_medicines_health_losartan",
            "profile_medicines_health_irbesartan",
            "profile_medicines_health_olmesartan",
            "profile_medicines_health_amlodipino",
            "profile_medicines_health_barnidipino",
            "profile_medicines_health_nifedipino",
            "profile_medicines_health_nimodipino",
            "profile_medicines_health_lercanidipino",
            "profile_medicines_health_nicardipino",
            "profile_medicines_health_manidipino",
            "profile_medicines_health_felodipino",
            "profile_medicines_health_nitrendipino",
            "profile_medicines_health_lacidipino",
            "profile_medicines_health_diltiazem",
            "profile_medicines_health_verapamilo",
    };
    /**
     * Empty title and help arrays, passed unchanged to every group built below.
     */
    static final int[] TITLES = {};
    static final int[] HELPS = {};

    @Override
    public View onCreateView( LayoutInflater inflater , final ViewGroup container , Bundle savedInstanceState ) {

        // The parent builds the view and sets up mNextButton and mFormLayout, which are used
        // below.
        View view = super.onCreateView(inflater , container , savedInstanceState);
        setSectionText(R.string.profile_medicines_health_title , R.string.profile_medicines_health_subtitle);
        // Enabled from the start because the screen requires no selection before moving on.
        mNextButton.setEnabled( true );
        // Turns off the form layout's automatic scrolling for this screen.
        mFormLayout.setAutoScrollEnabled( false );

        // The row count comes from the keys array, so each keys array must be exactly as long as
        // its labels array.
        addRadioGroup(R.drawable.checkbox_selector , R.string.profile_health2_diabetes , DIABETES_KEYS.length , TITLES , DIABETES_TEXT , HELPS  );
        // getGroup indexes follow the order of the addRadioGroup calls, so this hides the diabetes
        // group just added; the other two groups are hidden the same way.
        mFormLayout.getGroup(0).setVisibility( View.GONE );
        addRadioGroup(R.drawable.checkbox_selector , R.string.profile_edition_health2_cholesterol , CHOLESTEROL_KEYS.length , TITLES , CHOLESTEROL_TEXT , HELPS);
        mFormLayout.getGroup(1).setVisibility(View.GONE);
        addRadioGroup(R.drawable.checkbox_selector , R.string.profile_health2_hypertension , HYPERTENSION_KEYS.length , TITLES , HYPERTENSION_TEXT , HELPS);
        mFormLayout.getGroup(2).setVisibility(View.GONE);

        // A profile with only a hypertension pathology shows only group 2; a kind other than these
        // three shows no group.
        for( Pathology pathology : getUserProfile().getHealthData().getPathologies() ){
            if( pathology.getKind().equals( Illnesses.DIABETES ) ){
                mFormLayout.getGroup( 0 ).setVisibility( View.VISIBLE );
                // Checks the diabetes rows whose keys are already stored for this pathology.
                preSelect( pathology.getMedicines() , 0 , DIABETES_KEYS );
            }
            else if( pathology.getKind().equals( Illnesses.CHOLESTEROL ) ){
                mFormLayout.getGroup( 1 ).setVisibility( View.VISIBLE );
                preSelect( pathology.getMedicines() , 1 , CHOLESTEROL_KEYS );
            }
            else if( pathology.getKind().equals( Illnesses.HYPERTENSION ) ){
                mFormLayout.getGroup( 2 ).setVisibility( View.VISIBLE );
                preSelect( pathology.getMedicines() , 2 , HYPERTENSION_KEYS );
            }
        }

        return view;
    }

    @Override
    protected void onSaveClick(View view) {
        // Maps each group index to the list of row indexes checked in that group.
        SparseArray<ArrayList<Integer>> sparse = mFormLayout.getSelected();

        // Only pathologies of the three handled kinds have their medicines replaced; other kinds
        // keep theirs.
        for( Pathology pathology : getUserProfile().getHealthData().getPathologies() ){
            if( pathology.getKind().equals( Illnesses.DIABETES ) )
                addAllMedicines( pathology , sparse , 0 , DIABETES_KEYS );
            else if( pathology.getKind().equals( Illnesses.CHOLESTEROL ) )
                addAllMedicines( pathology , sparse , 1 , CHOLESTEROL_KEYS );
            else if( pathology.getKind().equals( Illnesses.HYPERTENSION ) )
                addAllMedicines( pathology , sparse , 2 , HYPERTENSION_KEYS );
        }
        // Logs the health data after the medicine sets have been updated.
        getUserProfile().getHealthData().logDebug();
        // Called after the medicine sets are rebuilt, so the parent's save sees the new values.
        super.onSaveClick( view );
    }

    private void addAllMedicines( Pathology pathology , SparseArray<ArrayList<Integer>> sparse , int pos , String[] keys ){
        // Clearing first makes the set exactly the checked rows: a medicine unchecked on screen is
        // removed, and a group with nothing checked leaves the set empty.
        pathology.getMedicines().clear();
        // The default empty list covers a group missing from the sparse array. For example, rows 0
        // and 5 checked in group 1 store the lovastatina and atorvastatina keys.
        ArrayList<Integer> values = sparse.get( pos , new ArrayList<Integer>() );
        for( int i : values ){
            pathology.getMedicines().add( keys[ i ] );
        }
    }

    /**
     * Checks every row whose key is in the stored set; a stored key not found in the array checks
     * no row.
     */
    private void preSelect( Set<String> medicines , int group , String[] keys ){
        for( int i = 0 ; i < keys.length ; ++i )
            if( medicines.contains( keys[ i ] ) ){
                mFormLayout.selectItem( group , i );
            }
    }
}
