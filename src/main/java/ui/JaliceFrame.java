/*
 * Main application window. It builds a scene with an orthographic camera, lights and a background,
 * adds the renderer's drawing component, a button bar and a menu, and sends mouse and key input to
 * the Beady object it was given. All setup happens in windowOpened, in this order: scene,
 * renderer, cursors, then target.initialize, so camera, renderTarget and awtComponent are null
 * before the window opens. After each frame the renderer calls rendered so Beady can paint its
 * overlay. The other methods convert points between screen, camera and scene frames, spin the
 * picked object, and render offscreen copies.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import scenegraph.AmbientLight;
import scenegraph.Background;
import scenegraph.Camera;
import scenegraph.Color;
import scenegraph.DirectionalLight;
import scenegraph.OffscreenRenderTarget;
import scenegraph.OrthographicCamera;
import scenegraph.ReferenceFrame;
import scenegraph.RenderTarget;
import scenegraph.Renderer;
import scenegraph.RendererListener;
import scenegraph.Scene;
import scenegraph.TextureMap;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Visual;

public class JaliceFrame extends Frame implements WindowListener, RendererListener, ComponentListener { 
  public JaliceFrame(Beady target_) {
    super();
    target = target_;
    // Stored in a static field so other classes, and paintSuggestionBox below, can reach this
    // frame without holding a reference to it.
    Beady.jaliceFrame = this;
    setTitle("Beady");
    addWindowListener(this);
    addComponentListener(this);
    setLayout(new BorderLayout());
    if(MovieSetting.demo_video){
	    this.setSize(new Dimension(MovieSetting.width, MovieSetting.hight));
    }else{
	    this.setSize(new Dimension(1280, 720));
    }
    Image icon = getToolkit().getImage("./images/image_dog.png");
    setIconImage(icon);
  }

  public static final Color BACKGROUND_COLOR = new Color(0.8,1.0,1.0);
  public static final Color SUN_COLOR = new Color(1.0,1.0,1.0);
  public static final Color AMBIENT_COLOR = new Color(0.5,0.5,0.5);

  RenderTarget renderTarget;
  public MouseListener mouseListener;
  public MouseMotionListener mouseMotionListener;
  public MouseWheelListener mouseWheelListener;

  public Beady target;
  public Scene scene;
  public Transformable cameraVehicle;
  public Visual groundVisual;

  /**
   * The camera hangs under cameraVehicle, so moving or turning the vehicle changes the view. The
   * sun light hangs under sunVehicle for the same reason. The camera is returned rather than
   * stored; windowOpened assigns it to the field.
   */
  public Camera initSceneGraph() {
    scene = new Scene();
    cameraVehicle = new Transformable();
    cameraVehicle.setParent(scene);
    OrthographicCamera camera = new OrthographicCamera();
    camera.setParent(cameraVehicle);

    //background(create the background with amb/dir light)
    Background background = new Background();
    background.setColor(BACKGROUND_COLOR);
    scene.setBackground(background);
    AmbientLight ambientLight = new AmbientLight();
    ambientLight.setParent(scene);
    ambientLight.setColor(AMBIENT_COLOR);
    Transformable sunVehicle = new Transformable();
    sunVehicle.setParent(scene);
    DirectionalLight sunLight = new DirectionalLight();
    sunLight.setColor(SUN_COLOR);
    sunLight.setParent(sunVehicle);
    sunVehicle.setOrientation(Vector3.Z_AXIS, 
                              Vector3.Y_AXIS, null);

    //default camera direction
    cameraVehicle.setPosition(new Vector3(0, 0, -4), null);
    // The vehicle sits four units down negative Z and is turned toward the scene origin with Y up.
    // The default view therefore looks along positive Z at the origin.
    cameraVehicle.pointAt(scene, new Vector3(0, 0, 0), Vector3.Y_AXIS, scene);
    return camera;
  }

  /**
   * update_camera passes -scale and scale to the camera plane, so the default 10 gives -10 and 10.
   * A new value has effect only when update_camera runs again.
   */
  public double scale = 10;
  public Camera camera;

  Renderer renderer;
  public Component awtComponent;

  /**
   * Only an orthographic camera is changed. The first and third plane values are NaN; only the
   * second and fourth get the -scale, scale pair.
   */
  public void update_camera(){
    if (camera instanceof OrthographicCamera){
      ((OrthographicCamera)camera).
        setPlane(Double.NaN, -scale, Double.NaN,  scale);
    }
  }
  
  //ComponentListener
  public void componentHidden(ComponentEvent e){}
  public void componentMoved(ComponentEvent e){}
  public void componentShown(ComponentEvent e){}
  /**
   * Reapplies the camera plane on every resize. Before windowOpened camera is null, instanceof is
   * false, and nothing happens.
   */
  public void componentResized(ComponentEvent e){
    update_camera();
  }

  public void lock(){}
  public void unlock(){}

  //implement WindowListener
  public void windowActivated(WindowEvent windowEvent){}
  public void windowClosed(WindowEvent windowEvent){}
  public void windowClosing(WindowEvent windowEvent){
    System.exit(0);
  }
  public void windowDeactivated(WindowEvent windowEvent){}
  public void windowDeiconified(WindowEvent windowEvent){}
  public void windowIconified(WindowEvent windowEvent){}
  /**
   * initRenderer needs the camera built on the line above. target.initialize runs last, so
   * everything created here already exists when Beady initializes.
   */
  public void windowOpened(WindowEvent windowEvent){
    camera = initSceneGraph();
    initRenderer(camera);
    Cursors.init_cursors();
    target.initialize();
  }

  public Color pickedColor = null;
  public Visual pickedVisual = null;
  public double prevTime = System.currentTimeMillis();

  public Vector3 getCameraPosition(ReferenceFrame reference) {
    return cameraVehicle.getPosition(reference);
  }
  /**
   * The third column of the vehicle's axis matrix is its local Z axis expressed in the reference
   * frame; it is used as the viewing direction.
   */
  public Vector3 getCameraDirection(ReferenceFrame reference) {
    Matrix3d axes = cameraVehicle.getAxes(reference);
    return new Vector3(axes.m02, axes.m12, axes.m22);
  }

  //simulate scene
  public void simulate(double currTime) {
    // Example: prevTime 1000 and currTime 1050 give dt 50, so the picked object's parent turns by
    // 50 about Z. A zero or negative dt turns nothing, but prevTime is still reset below.
    double dt = currTime-prevTime;
    if (dt>0) {
      if (pickedVisual!=null){
        // The ground is never spun. The picked visual's parent is cast to Transformable, so any
        // picked visual must hang under one.
        if (pickedVisual!=groundVisual){
          Transformable trans = (Transformable)pickedVisual.getParent();
          trans.rotate(Vector3.Z_AXIS, dt, null);
        }
      }
    }
    prevTime = currTime;
  }

  public void paintOverlay() {
    Graphics g = awtComponent.getGraphics();
    target.paintOverlay(g);
    g.dispose();
  }

  /**
   * RendererListener callback. The renderer hands over a Graphics after drawing, and this method
   * disposes it once Beady has painted the overlay.
   */
  public void rendered(Graphics g) {
    target.paintOverlay(g);
    g.dispose();
  }

  //set up the graphics
  public void initRenderer(Camera camera) {
    renderer = new Renderer();
    renderTarget = renderer.createRenderTarget();
    awtComponent = renderTarget.getAWTComponent();
    add("Center",awtComponent);
    awtComponent.addMouseListener(target);
    awtComponent.addMouseMotionListener(target);
    awtComponent.addMouseWheelListener(target);
    Buttons buttons = new Buttons(target);
    add("South",buttons);
    setMenuBar(new MyMenuBar(target));
    // Layout is forced first so the drawing component has its real size before update_camera runs
    // and before the camera is attached.
    invalidate();
    doLayout();
    awtComponent.doLayout();
    buttons.doLayout();
    update_camera();
    
    renderTarget.addCamera(camera);
    renderTarget.addRendererListener(this);
    addKeyListener(target);
  }

  public Image getOffscreenImage() {
    return createImage(getWidth(), getHeight());
  }

  public TextureMap loadTextureMap(String dirname) {
    Toolkit toolkit = getToolkit();
    Image image = toolkit.getImage(dirname + "/texture.jpg");
    while(image.getWidth(this)==-1&&image.getWidth(this)==-1) Thread.yield();
    TextureMap textureMap = new TextureMap();
    textureMap.setImage(image);
    return textureMap;
  }

  /**
   * Moves the point from the given frame into the camera vehicle's frame. The render target then
   * projects it from camera space into viewport coordinates.
   */
  public Vector3 local_coords_to_screen_coords(Vector3 localPt ,ReferenceFrame targetVehicle){
    Vector3 cameraPt = new Vector3(targetVehicle.transformTo(localPt, cameraVehicle));
    Vector3d v = renderTarget.transformFromCameraToViewport(cameraPt, camera);

    return new Vector3(v.x, v.y, v.z);
  }
  public Vector3 scene_coords_to_screen_coords(Vector3 localPt ){
    return local_coords_to_screen_coords(localPt, scene);
  }


  // スクリーン座標からシーンの座標に変換
  public Vector3 screen_coords_to_scene_coords(Point p) {
	return screen_coords_to_local_coords(p.x, p.y, scene);
  }

  public Vector3 screen_coords_to_local_coords(Point p, ReferenceFrame reference) {
    return screen_coords_to_local_coords(p.x, p.y, reference);
  }

  /**
   * The inverse of local_coords_to_screen_coords. A viewport point at fixed z is unprojected into
   * camera space, then moved from the camera vehicle into the reference frame. A null reference
   * means the scene.
   */
  public Vector3 screen_coords_to_local_coords(double x, double y, ReferenceFrame reference) {
    if(reference==null){
      reference = scene;
    }

    Vector3 viewportPt = new Vector3(x, y, 0.97); //z should be set in (-1, 1) (viewport plane)
    Vector3d cameraPt = renderTarget.transformFromViewportToCamera(viewportPt, camera);

    return cameraVehicle.transformTo(cameraPt, reference);
  }

  //座標の変換
  public Vector3 change_coords(Vector3 v, ReferenceFrame current, ReferenceFrame target){
    // Finds where point v, given in frame current, lies in frame target. It places a temporary
    // node at v under the scene, reads the node's position back in target, and detaches the node.
    Transformable dammy = new Transformable();
    dammy.setParent(scene);
    dammy.setPosition(v, current);
    Vector3 w = dammy.getPosition(target);
    dammy.setParent(null);
    return w;
  }


  // 画像を出力する
  public void print(Graphics g) {
    // Overrides Frame.print. It renders the current camera offscreen at the frame's size and draws
    // the render plus Beady's overlay on g. It also saves the bare render, without the overlay, as
    // a PNG file.
    OffscreenRenderTarget offscreenRenderTarget = renderer.createOffscreenRenderTarget();

    offscreenRenderTarget.addCamera(camera);
    offscreenRenderTarget.setSize(getWidth(), getHeight());
System.out.println("this.getWidth "+this.getWidth()+"this.getHeight "+this.getHeight());
    offscreenRenderTarget.clearAndRenderOffscreen();

    Image image = offscreenRenderTarget.getOffscreenImage();
    g.drawImage(image, 0 ,0, null);
    target.paintOverlay(g);

    //pngファイル作成

    BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
    Graphics g2 = bufferedImage.getGraphics();
    g2.drawImage(image, 0, 0, null);
    g2.dispose();

    
    // A relative name, so each call overwrites hello.png in the working directory.
    File file = new File("hello.png");
    
    //ファイルを出力
    try {
      ImageIO.write(bufferedImage, "png", file);
    }
    catch (IOException e) {
      System.out.println(""+e);
    }
    offscreenRenderTarget.release();
  }

  public void paintSuggestionBox(Graphics g) {
    // Before windowOpened there is no render target, so the method returns without drawing.
    if (renderTarget == null) return;
    OffscreenRenderTarget offscreenRenderTarget = renderer.createOffscreenRenderTarget();

    offscreenRenderTarget.addCamera(camera);
    // Renders at one tenth of the frame size, e.g. 128 by 72 for a 1280 by 720 window. The
    // offscreen target is released at the end.
    offscreenRenderTarget.setSize(getWidth()/10, getHeight()/10);
    offscreenRenderTarget.clearAndRenderOffscreen();

    offscreenRenderTarget.getOffscreenImage();

    int[] x = new int[4];
    int[] y = new int[4];
    x[0] = 0;
    y[0] = 0;
    x[1] = 100;
    y[1] = 0;
    x[2] = 100;
    y[2] = 100;
    x[3] = 0;
    y[3] = 100;
    g.fillPolygon(x,y,4);

    TextureMap modelTextureMap = new TextureMap();
    modelTextureMap.setImage(Beady.jaliceFrame.getToolkit().getImage("texture/pup1.PNG"));
    offscreenRenderTarget.copyOffscreenImageToTextureMap(modelTextureMap);

    target.paintOverlay(g);

    offscreenRenderTarget.release();
  }
}
