/*
 * Builds the seven presets for the photo name cake, with the same entry shape as the plain
 * name-cake presets but with fonts under PhotoNameCakeFont. Each preset pairs a "Happy Birthday"
 * block with a name block taken from the current name. Constructing an instance replaces the
 * shared static list.
 */
package com.telmebex.nameonbirthdaycake.dimens;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel;

import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens {
    /**
     * Null until an instance is created, and replaced by each construction. It is a separate list
     * from the plain name-cake presets, although both use the same model type.
     */
    public static ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel> models;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens(){
        models=new ArrayList<>();

        // COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name is read when this constructor runs. Reassigning
        // it later does not change these entries, so build a new instance.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",28,"#FD7FBC",170,1100,"PhotoNameCakeFont/akashi.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,22,"#FEFFFE",300,1050,"PhotoNameCakeFont/akashi.ttf",0));
        // Some asset paths contain spaces, so the file names in assets must match them exactly.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",30,"#FD7FBC",110,770,"PhotoNameCakeFont/Allema Free Demo.otf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,30,"#FEFFFE",260,670,"PhotoNameCakeFont/Allema Free Demo.otf",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "  Happy Birthday",26,"#FEFFFE",80,1000,"PhotoNameCakeFont/BROADW.TTF",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,26,"#FEFFFE",235,810,"PhotoNameCakeFont/BROADW.TTF",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",20,"#C62988",230,1200,"PhotoNameCakeFont/Fluid Lighter.otf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,20,"#58038E",300,700,"PhotoNameCakeFont/Fluid Lighter.otf",0));
        // Both blocks here have 550 as their fifth value, unlike the other presets.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",18,"#FEFFFE",100,550,"PhotoNameCakeFont/BungeeColor-Regular_colr_Windows.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,18,"#FEFFFE",500,550,"PhotoNameCakeFont/BungeeColor-Regular_colr_Windows.ttf",0));
        // The embedded \n splits the greeting into two lines, and each line keeps its leading
        // space.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, " Happy \n Birthday",22,"#E20014",300,530,"PhotoNameCakeFont/Montel.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,18,"#E20014",450,130,"PhotoNameCakeFont/Montel.ttf",0));
        // The name block ends with 420, the only non-zero final value in either preset list.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",22,"#FD3402",150,680,"PhotoNameCakeFont/Sweetpaint.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,18,"#4F232E",200,780,"PhotoNameCakeFont/Sweetpaint.ttf",420));
      }
}
