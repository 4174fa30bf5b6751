/*
 * Holds one colour string: "#000000" from the no-argument constructor, otherwise the value passed
 * in unless that value is empty.
 */
package unnamed;

public final class Declaration
{

    public String color;

    public Declaration()
    {
        this.color = "#000000";
    }

    public Declaration(String property, String value)
    {
        if ( property.equals( "" ) )
        {
            property.equals( "null" );
        }
        if ( !value.equals( "" ) || value.equals( "null" ) )
        {
            this.color = value;
        }
    }
}
