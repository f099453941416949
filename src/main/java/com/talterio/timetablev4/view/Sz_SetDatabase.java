/*
 * Lets the user pick a college and, for the huaxin college, a grade, department, major and class
 * whose codes make up the stored database name. setSprinner splits the stored name into its four
 * codes, fills the four spinners and selects the saved entries before attaching their listeners.
 * ChoosColloge then wires the two college rows and shows the markers for the stored choice. Each
 * listener turns the new spinner position back into a code, resets the levels below it to their
 * first entry, saves the rebuilt name through MySharedpreference and sets needOnResume.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.db.Choosedb;
import com.talterio.timetablev4.R;

import java.util.List;

public class Sz_SetDatabase extends Activity {

	/**
	 * Ten characters: a four-digit grade, then two-digit department, major and class codes; for
	 * example "2013020103" is grade 2013, department 02, major 01, class 03.
	 */
	private String databasename = null;
	private String gradenumber = null;
	private String departmentnumber = null;
	private String majornumber = null;
	private String classnumber = null;

	private View huaxinView;
	private View otherView;
	/**
	 * Static, so it outlives this screen; every change of college or of the saved name sets it to
	 * true, and nothing here resets it.
	 */
	public static boolean needOnResume;
	private LinearLayout huaxinLineralayout;
	private LinearLayout otherLineralayout;
	private LinearLayout spinnerLineralayout;
	private Spinner spgrade;
	private Spinner spdepartment;
	private Spinner spmajor;
	private Spinner spclass;
	
	private List<String> listmajor;
	private List<String> listclass;
	private ArrayAdapter<String> departmentadapter;
	private ArrayAdapter<String> majoradapter;
	private ArrayAdapter<String> classadapter;
	private MySharedpreference mySharedpreference = new MySharedpreference(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_colloge);
		findid();
		setSprinner();
		ChoosColloge();
	}
	
	void findid(){
		           
		huaxinView = findViewById(R.id.sz_colloge_huaxin_view);
		otherView = findViewById(R.id.sz_colloge_other_view);
		huaxinLineralayout =(LinearLayout) findViewById(R.id.sz_colloge_huaxin_lineralayout);
		otherLineralayout =(LinearLayout) findViewById(R.id.sz_colloge_other_linearlayout);
		spinnerLineralayout =(LinearLayout) findViewById(R.id.sz_colloge_spinner_linearlayout);
		spgrade = (Spinner) findViewById(R.id.sz_colloge_spinner_grade);
		spdepartment = (Spinner) findViewById(R.id.sz_colloge_spinner_department);
		spmajor = (Spinner) findViewById(R.id.sz_colloge_spinner_major);
		spclass = (Spinner) findViewById(R.id.sz_colloge_spinner_class);
		
	}
	
	
	private void ChoosColloge(){
		
		otherLineralayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Choice 0 goes with the other row and 1 with the huaxin row; clicking the row
				// already chosen does nothing, so the flag is raised only on a real change.
				if(getColloge()!=0){
					huaxinView.setVisibility(View.INVISIBLE);
					spinnerLineralayout.setVisibility(View.INVISIBLE);
					otherView.setVisibility(View.VISIBLE);
					setColloge(0);
					needOnResume =true;

				}
				
			}
		});
		
		huaxinLineralayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(getColloge()!=1){
					huaxinView.setVisibility(View.VISIBLE);
					spinnerLineralayout.setVisibility(View.VISIBLE);
					otherView.setVisibility(View.INVISIBLE);
					setColloge(1);
					needOnResume =true;
				}
				
			}
		});
		
		// The initial markers follow the stored choice: any value other than 0 shows the huaxin
		// marker and the spinners.
		if(getColloge()!=0){
			huaxinView.setVisibility(View.VISIBLE);
			spinnerLineralayout.setVisibility(View.VISIBLE);
		}else{
			otherView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setSprinner(){
		
		// The stored name must have at least ten characters, with digits in its last six, or the
		// substring and parseInt calls below throw.
		databasename = getDatabase();
		gradenumber = databasename.substring(0,4);
		departmentnumber = databasename.substring(4,6);
		majornumber = databasename.substring(6,8);
		classnumber = databasename.substring(8,10);
		
		ArrayAdapter<String> gradeadapter = new ArrayAdapter<String>(this,R.layout.spinner_item,Choosedb.getgrade());
		gradeadapter.setDropDownViewResource(R.layout.drop_down_item);
		spgrade.setAdapter(gradeadapter);
		// Only grades 2011 to 2014 are mapped, to positions 0 to 3; any other grade leaves the
		// spinner's default selection.
		switch (gradenumber) {
		case "2011":
			spgrade.setSelection(0,true);
			break;
		case "2012":
			spgrade.setSelection(1,true);
			break;
		case "2013":
			spgrade.setSelection(2,true);
			break;
		case "2014":
			spgrade.setSelection(3,true);
			break;
		}
		spgrade.setOnItemSelectedListener(GradeListener);
				
		departmentadapter = new ArrayAdapter<String>(this,R.layout.spinner_item,Choosedb.getdepartment());
		departmentadapter.setDropDownViewResource(R.layout.drop_down_item);
		spdepartment.setAdapter(departmentadapter);
		// Codes are one-based, so department "02" selects position 1.
		spdepartment.setSelection(Integer.parseInt(departmentnumber)-1,true);
		spdepartment.setOnItemSelectedListener(DepartmentListener);
		
		// The major list depends on grade and department, and the class list on all three higher
		// codes, so each is looked up with the joined prefix, such as "201302" for majors.
		listmajor = Choosedb.getmajor(gradenumber + departmentnumber);
		majoradapter = new ArrayAdapter<String>(this,R.layout.spinner_item,listmajor);
		majoradapter.setDropDownViewResource(R.layout.drop_down_item);
		spmajor.setAdapter(majoradapter);
		spmajor.setSelection(Integer.parseInt(majornumber)-1,true);
		spmajor.setOnItemSelectedListener(MajorListener);
		
		listclass = Choosedb.getclass(gradenumber + departmentnumber + majornumber);
		classadapter = new ArrayAdapter<String>(this,R.layout.spinner_item,listclass);
		classadapter.setDropDownViewResource(R.layout.drop_down_item);
		spclass.setAdapter(classadapter);
		spclass.setSelection(Integer.parseInt(classnumber)-1,true);
		spclass.setOnItemSelectedListener(ClassListener);
		
		spmajor.setSelection(Integer.parseInt(majornumber)-1,true);
		spclass.setSelection(Integer.parseInt(classnumber)-1,true);
				
	}
	
	private AdapterView.OnItemSelectedListener GradeListener = new Spinner.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A notification of the choice already stored changes nothing. Such notifications come
			// after the listeners are set when accessibility is on, as setSelection posts them then.
			if(spgrade.getSelectedItem().equals(gradenumber)) return;
			gradenumber = (String) spgrade.getSelectedItem();
			
			// The lists are cleared and refilled in place because the adapters hold these same
			// list objects; notifyDataSetChanged then redraws the spinners.
			listmajor.clear();			
			listmajor.addAll(Choosedb.getmajor(gradenumber+departmentnumber));
			majoradapter.notifyDataSetChanged();
			spmajor.setSelection(0);
			// Major and class drop to their first entry, code "01"; when the major spinner reports
			// position 0, the guard in MajorListener finds "01" and returns early.
			majornumber = "01";
			
			listclass.clear();
			listclass.addAll(Choosedb.getclass(gradenumber+departmentnumber+majornumber));
			classadapter.notifyDataSetChanged();
			spclass.setSelection(0);
			classnumber = "01";
			
			databasename = gradenumber + departmentnumber + majornumber + classnumber;
			saveDatabase(databasename);
			needOnResume =true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	 
	private AdapterView.OnItemSelectedListener DepartmentListener = new Spinner.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A callback for the position already stored, such as the one after the initial
			// setSelection, returns before anything is rebuilt or saved.
			if(position==Integer.parseInt(departmentnumber)-1) return;
			
			// Looks the selected name up among the first six department entries; with no match the
			// code stays unchanged.
			for(int i=0;i<6;i++){
				if(spdepartment.getSelectedItem().equals(Choosedb.getdepartment().get(i))){
					departmentnumber = "0" + String.valueOf(i+1);
					break;
				}
			}
			
			listmajor.clear();
			listmajor.addAll(Choosedb.getmajor(gradenumber+departmentnumber));
			majoradapter.notifyDataSetChanged();
			spmajor.setSelection(0);
			majornumber = "01";
			
			listclass.clear();
			listclass.addAll(Choosedb.getclass(gradenumber+departmentnumber+majornumber));
			classadapter.notifyDataSetChanged();
			spclass.setSelection(0);
			classnumber = "01";
			
			databasename = gradenumber + departmentnumber + majornumber + classnumber;
			saveDatabase(databasename);
			needOnResume =true;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	
	private AdapterView.OnItemSelectedListener MajorListener = new Spinner.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same early return as for departments, compared against the stored major code.
			if(position==Integer.parseInt(majornumber)-1) return;
			
			for(int i=0;i<listmajor.size();i++){
				if(spmajor.getSelectedItem().equals(listmajor.get(i))){
					majornumber = "0" + String.valueOf(i+1);
					break;
				}
			}

			listclass.clear();
			listclass.addAll(Choosedb.getclass(gradenumber+departmentnumber+majornumber));
			classadapter.notifyDataSetChanged();
			spclass.setSelection(0);
			classnumber = "01";
			
			databasename = gradenumber + departmentnumber + majornumber + classnumber;
			saveDatabase(databasename);
			needOnResume =true;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	private AdapterView.OnItemSelectedListener ClassListener = new Spinner.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// There is no early return here, so the initial callback saves the unchanged name
			// again; codes below 10 are zero-padded, so the third entry gives "03" and the twelfth
			// (i = 11) gives "12".
			for(int i=0;i<listclass.size();i++){
				if(spclass.getSelectedItem().equals(listclass.get(i))){
					if(i<9){classnumber = "0" + String.valueOf(i+1);}
					if(i>=9) classnumber = String.valueOf(i+1);
					break;
				}
			}
		
			// Class is the lowest level, so only the name is rebuilt and saved.
			databasename = gradenumber + departmentnumber + majornumber + classnumber;
			saveDatabase(databasename);
			needOnResume =true;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	private String getDatabase() {		
		return mySharedpreference.getDatabase();
	}

	private void saveDatabase(String string) {
		mySharedpreference.savedatabase(string);
	}
	
	private int getColloge() {		
		return mySharedpreference.getColloge();
	}

	private void setColloge(int n) {
		mySharedpreference.saveColloge(n);
	}
	
	
}
