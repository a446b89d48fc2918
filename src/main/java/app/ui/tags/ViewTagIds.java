/*
 * Supplies the int keys under which ViewTagUtils stores a holder and a boolean flag on views.
 */
package app.ui.tags;

public abstract class ViewTagIds {
   public static int HOLDER_TAG_ID = 2131296658;
   public static int FLAG_TAG_ID = 2131296546;
}
