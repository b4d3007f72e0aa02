/*
 * Plain mutable record of an enabled flag plus title, message and button strings.
 */
package app.ui;

public final class TextInfo
{
    public boolean enabled;
    public String title;
    public String message;
    public String button;
}
