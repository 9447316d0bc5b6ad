/*
 * Lists the selectable skins, each holding its own SkinConfigFactory created once with the
 * constant. It also defines a default skin, a fixed cycle order for next, and several accessors
 * that return the same factory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

public enum ApplicationSkin {
  MATERIAL_RED(new MaterialRedSkinConfigFactory()),
  MATERIAL_INDIGO(new MaterialIndigoSkinConfigFactory()),
  MATERIAL_ORANGE(new MaterialOrangeSkinConfigFactory()),
  MATERIAL_PINK(new MaterialPinkSkinConfigFactory()),
  MATERIAL_PURPLE(new MaterialPurpleSkinConfigFactory()),
  MATERIAL_LIGHT_BLUE(new MaterialLightBlueSkinConfigFactory()),
  MATERIAL_GREY_BLUE(new MaterialGreyBlueSkinConfigFactory()),
  MATERIAL_TEAL(new MaterialTealSkinConfigFactory()),
  DARK(new BlackSkinConfigFactory ()),
  LIGHT_BLUE_WHITE(new BlueWhiteSkinConfigFactory()),
  SKY_BLUE(new  SkyBlueSkinConfigFactory()),
  PURE_GREEN(new PureGreenSkinConfigFactory()),
  TOM_AND_HARRY(new TomAndHarrySkinConfigFactory()),
  VINTAGE_PINK(new VintagePinkSkinConfigFactory()),
  DESERT_OASIS(new DesertOasisSkinConfigFactory()),
  SUNSET(new SunsetSkinConfigFactory());

  private final SkinConfigFactory skinConfigFactory;

  public static ApplicationSkin getDefault() {
    return LIGHT_BLUE_WHITE;
  }

  public static ApplicationSkin getUgliest() {
    return DARK;
  }

  private ApplicationSkin(SkinConfigFactory skinConfigFactory) {
    this.skinConfigFactory = skinConfigFactory;
  }

  public SkinConfigFactory getSkinConfigFactory() {
    return skinConfigFactory;
  }

  /**
   * f, skinConfigFactory and styles each return the same instance as getSkinConfigFactory.
   */
  public SkinConfigFactory f() { return skinConfigFactory; }
  public SkinConfigFactory skinConfigFactory() { return skinConfigFactory; }
  public SkinConfigFactory styles() { return skinConfigFactory; }

  /**
   * Steps through fifteen of the sixteen skins in a loop that does not follow declaration order.
   * It goes from material light blue to grey blue and teal, then from light blue white through
   * desert oasis, then from material red through purple, and back to material light blue. DARK has
   * no case, so it reaches the default and moves to MATERIAL_LIGHT_BLUE, and no case returns DARK.
   */
  public ApplicationSkin next() {
    switch (this) {
      case MATERIAL_LIGHT_BLUE:
        return MATERIAL_GREY_BLUE;
      case MATERIAL_GREY_BLUE:
        return MATERIAL_TEAL;
      case MATERIAL_TEAL:
        return LIGHT_BLUE_WHITE;
      case LIGHT_BLUE_WHITE:
        return SKY_BLUE;
      case SKY_BLUE:
        return PURE_GREEN;
      case PURE_GREEN:
        return TOM_AND_HARRY;
      case TOM_AND_HARRY:
        return VINTAGE_PINK;
      case VINTAGE_PINK:
        return SUNSET;
      case SUNSET:
        return DESERT_OASIS;
      case DESERT_OASIS:
        return MATERIAL_RED;
      case MATERIAL_RED:
        return MATERIAL_INDIGO;
      case MATERIAL_INDIGO:
        return MATERIAL_ORANGE;
      case MATERIAL_ORANGE:
        return MATERIAL_PINK;
      case MATERIAL_PINK:
        return MATERIAL_PURPLE;
      case MATERIAL_PURPLE:
        return MATERIAL_LIGHT_BLUE;
      default:
        return MATERIAL_LIGHT_BLUE;
    }
  }

  /**
   * Returns the constant's name, as Enum.toString does.
   */
  @Override
  public String toString() {
    return super.toString();
  }
}
