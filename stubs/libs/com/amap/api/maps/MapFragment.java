// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapFragment): a fragment showing a map (the code only names the class).
package com.amap.api.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
}
