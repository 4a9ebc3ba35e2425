/*
 * Holds lighting values for one bead colour and shape, with text getters for each value and an
 * Appearance whose diffuse colour comes from BeadsColor. initMaterials must run before
 * getMaterial. It fills two static tables of sixteen materials, one translucent and one opaque,
 * with eight colours per shape. getMaterial reads only the opaque table.
 */
package ui;

import java.awt.Color;

import scenegraph.Appearance;

// 材質

public class Material {

  double[] diffuseColorElement = {0.9067898, 0.1041773, 0.1041773};
  /**
   * Each channel is scaled to 0–255 and truncated: 0.9067898 gives 231 and 0.1041773 gives 26.
   */
  Color diffuseColor = new Color((int)(diffuseColorElement[0]*255), (int)(diffuseColorElement[1]*255), (int)(diffuseColorElement[2]*255));

  double[] ambientColorElement = {0.0,0.0,0.0};
  double ambientIntensity = 0.0185185;
  double[] specularColorElement = {1.0,1.0,1.0};
  Color specularColor = new Color((int)(specularColorElement[0]*255), (int)(specularColorElement[1]*255), (int)(specularColorElement[2]*255));

  double[] emissiveColorElement = {0.0,0.0,0.0};
  Color emissiveColor = new Color(0, 0, 0);
  double shininess = 0.6582031;
  double transparency = 0.4223699;

  int index;
  int color_index;
  int type;
  String name = "";

  public static Material[] materials_opaque; // 不透明
  public static Material[] materials_translucent; // 半透明

  Appearance appearance;

  Material(int _color_index, int _type, boolean finished) {
    type = _type;
    color_index = _color_index;
    // getMaterial uses the same formula. color_index 0–7 fills one block of eight per type; for
    // example, type 1 and colour 3 give 11.
    index = 8*type + color_index;
    name = BeadsColor.getColorName(color_index) + "_" + Bead.getShapeName(type);

    // When finished is true the colour comes from BeadsColor.getColor; otherwise
    // BeadsColor.getColorT supplies the translucent one.
    if(finished) {
      initAppearance_opaque();
    } else {
      initAppearance_translucent();
    }

  }

  public String printDiffuseColor() {
    return (diffuseColorElement[0]+" "+diffuseColorElement[1]+" "+diffuseColorElement[2]);
  }

  public String printAmbientColor() {
    return (ambientColorElement[0]+" "+ambientColorElement[1]+" "+ambientColorElement[2]);
  }

  public String printAmbientIntensity() {
    return (ambientIntensity+"");
  }

  public String printSpecularColor() {
    return (specularColorElement[0]+" "+specularColorElement[1]+" "+specularColorElement[2]);
  }

  public String printEmissiveColor() {
    return (emissiveColorElement[0]+" "+emissiveColorElement[1]+" "+emissiveColorElement[2]);
  }

  public String printShininess() {
    return (shininess+"");
  }

  public String printTransparency() {
    return (transparency+"");
  }

  public static void initMaterials() {
    materials_translucent =  new Material[16];
    // Swarovski beads fill slots 0–7 of each table and standard beads fill slots 8–15.
    for(int i = 0; i<8; i++) {
      materials_translucent[i] = new Material(i, Bead.SWAROVSKI, false);
      materials_translucent[8+i] = new Material(i, Bead.STANDARD, false);
    }
    materials_opaque = new Material[16];
    for(int i = 0; i<8; i++) {
      materials_opaque[i] = new Material(i, Bead.SWAROVSKI, true);
      materials_opaque[8+i] = new Material(i, Bead.STANDARD, true);
    }
  }

  /**
   * initMaterials must run first; until then the table is null and the access throws
   * NullPointerException. colIndex must be 0–7, or the lookup lands in another type's block.
   */
  public static Material getMaterial(int colIndex, int type) {
    return materials_opaque[8*type + colIndex];
  }

  /**
   * Copies the scenegraph colour into the element array that printDiffuseColor reports.
   */
  private void setDiffuseColor(scenegraph.Color color){
    diffuseColorElement[0] = color.r;
    diffuseColorElement[1] = color.g;
    diffuseColorElement[2] = color.b;
  }

  public void initAppearance_translucent(){
    appearance = new Appearance();
    scenegraph.Color color = BeadsColor.getColorT(color_index);
    setDiffuseColor(color);
    appearance.setDiffuseColor(color);
    appearance.setFillingStyle(1);
    appearance.setShadingStyle(2);
  }

  public void initAppearance_opaque(){
    appearance = new Appearance();
    scenegraph.Color color = BeadsColor.getColor(color_index);
    setDiffuseColor(color);
    appearance.setDiffuseColor(color);
    appearance.setFillingStyle(1);
    appearance.setShadingStyle(2);
  }
}
