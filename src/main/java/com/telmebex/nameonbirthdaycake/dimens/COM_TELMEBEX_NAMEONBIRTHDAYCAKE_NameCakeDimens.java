/*
 * Builds a fixed list of seven presets for the plain name cake. Each preset pairs a "Happy
 * Birthday" block with a block holding the current name. Each block has a number, a hex colour
 * string, two more numbers, a font asset path under NameCakeFont and a final number. Every preset
 * uses the same font for both of its blocks.
 */
package com.telmebex.nameonbirthdaycake.dimens;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel;

import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens {

    /**
     * Static and only assigned in the constructor, so it is null until the first instance is
     * built, and each new instance swaps in a fresh list for all readers.
     */
    public static ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel> models;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens(){
        // Callers that kept a reference to the previous list still see the old entries with the
        // old name.
        models=new ArrayList<>();

        // COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name is read when this constructor runs. Reassigning
        // it later does not change these entries, so build a new instance.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",28,"#AC100C",230,900,"NameCakeFont/Bungasai.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,22,"#AC100C",330,540,"NameCakeFont/Bungasai.ttf",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",30,"#340C03",130,730,"NameCakeFont/Ferro_Rosso.ttf",0,COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,30,"#340C03",260,630,"NameCakeFont/Ferro_Rosso.ttf",0));
        // The two leading spaces are part of the greeting text itself.
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "  Happy Birthday",26,"#AC100C",80,860,"NameCakeFont/KILLERBOOTS.TTF",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,26,"#AC100C",235,770,"NameCakeFont/KILLERBOOTS.TTF",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",20,"#C62988",230,880,"NameCakeFont/Toky2097.otf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,20,"#58038E",320,790,"NameCakeFont/Toky2097.otf",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",20,"#9e0039",190,1150,"NameCakeFont/vuldspl.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,20,"#9e0039",290,380,"NameCakeFont/vuldspl.ttf",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",18,"#FF014B",210,920,"NameCakeFont/Vermin.otf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,18,"#F53E0E",300,880,"NameCakeFont/Vermin.otf",0));
        models.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(1, "Happy Birthday",22,"#4B0A29",250,680,"NameCakeFont/SansitaOne_0.ttf",0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name,18,"#F60595",350,530,"NameCakeFont/SansitaOne_0.ttf",0));


    }
}
