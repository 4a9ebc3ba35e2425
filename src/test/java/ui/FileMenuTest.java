/*
 * Exercises the File and Option menus, paint mode, printing, the size report and the parameter
 * window, all through the shared window that App opens. Each test starts from App.create_model or
 * App.reset. Bead positions are turned into screen points with the beadwork's parent
 * transformation, so that clicks land on beads. Saved and exported files go into JUnit's per-test
 * temporary folder. The print test is the exception: its image, hello.png, lands in the working
 * directory and the test deletes it. The parameter window is driven by typing into its text field
 * and sending Enter, and standard output is captured to read the size report.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import scenegraph.Vector3;
import teddy.Edge;
import teddy.Vertex;

/**
 * File menu, paint mode, Option menu and the parameter window.
 */
class FileMenuTest {

	/**
	 * JUnit creates a fresh folder for each test and removes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * Projects a bead's centre through the beadwork's parent transformation and truncates the
	 * result to whole pixels.
	 */
	static Point bead_point(Bead b) throws Exception {
		return App.edt(() -> {
			Vector3 q = App.frame.local_coords_to_screen_coords(new Vector3(b.v.x, b.v.y, b.v.z),
					BeadworkModel.beadworkModel.parentVehicle);
			return new Point((int) q.x, (int) q.y);
		});
	}

	/**
	 * The bead nearest the viewer, so nothing hides it.
	 */
	static Bead front_bead() throws Exception {
		return App.edt(() -> {
			Bead front = null;
			double depth = Double.MAX_VALUE;
			// The smallest screen z counts as nearest, the same test BeadyTest uses.
			for (Bead b : BeadworkModel.beadworkModel.beads) {
				double z = App.frame.local_coords_to_screen_coords(new Vector3(b.v.x, b.v.y, b.v.z),
						BeadworkModel.beadworkModel.parentVehicle).z;
				if (z < depth) {
					depth = z;
					front = b;
				}
			}
			return front;
		});
	}

	/**
	 * A chain edge has no face on either side; dragging a vertex out of the model makes one.
	 */
	static int chain_edges(Model model) {
		int n = 0;
		for (Edge e : model.polyhedron.edges)
			if (e.left_face == null && e.right_face == null) n++;
		return n;
	}

	@Test
	void save_then_load_gives_back_shape_chain_and_colours() throws Exception {
		Model model = App.create_model(1);
		Vertex v = App.front_face(model).get_vertex(0);
		// Dragging a front vertex to (20, 20) adds one chain edge, and Beady.designModel.model is
		// replaced, so the next line reads it again.
		App.drag(App.screen(model, v), new Point(20, 20));
		model = Beady.designModel.model;
		assertEquals(1, chain_edges(model));
		// Bead 4 is painted colour 6; the other beads keep the default colour 3, which the check
		// after loading relies on.
		Bead painted = BeadworkModel.beadworkModel.beads.get(4);
		App.edt(() -> painted.set_color(6));
		String file = dir.resolve("design.obj").toString();
		Model saved = model;
		// Element counts are taken before saving so they can be compared after loading.
		int[] counts = ModelingTest.counts();
		// Bead 4 belongs to edge 4. That edge is kept for its end-vertex indices, because the
		// loaded model has new Edge objects.
		Edge old = model.polyhedron.edges(4);
		App.edt(() -> ObjFile.save(saved, file));

		App.edt(() -> {
			App.beady.clear();
			App.beady.load_InputModel(file);
		});
		Model loaded = Beady.designModel.model;
		assertNotSame(model, loaded);
		assertArrayEquals(counts, ModelingTest.counts());
		assertEquals(1, chain_edges(loaded));
		// Thirteen beads: the cube's 12 edges plus the chain edge.
		assertEquals(13, BeadworkModel.beadworkModel.beads.size());
		// Finds the matching edge in the loaded model by the indices of its two end vertices.
		Edge e = loaded.polyhedron.vertices(old.start.index).get_common_edge(loaded.polyhedron.vertices(old.end.index));
		assertEquals(6, e.bead.getColorIndex());
		for (Bead b : BeadworkModel.beadworkModel.beads)
			if (b != e.bead) assertEquals(3, b.getColorIndex());
		// Loading leaves one undo entry, like creating a model.
		assertEquals(1, Undo.back_up_models.size());
		assertSame(loaded.modelVehicle.getParent(), Beady.designModel.parentVehicle);
	}

	@Test
	void load_reads_vertex_texture_faces_past_a_lone_hash() throws Exception {
		App.reset(1);
		List<String> lines = new ArrayList<>();
		// Rewrites each face index n as n/n, the vertex/texture form of an OBJ face.
		for (String line : Files.readAllLines(Path.of("polyhedrons_obj/r02.obj")))
			lines.add(line.startsWith("f ") ? line.replaceAll(" (\\d+)", " $1/$1") : line);
		// A line holding only a hash is inserted as the ninth line, to check that a bare comment
		// marker is skipped.
		lines.add(8, "#");
		Path file = dir.resolve("uv.obj");
		Files.write(file, lines);
		App.edt(() -> App.beady.load_InputModel(file.toString()));
		assertArrayEquals(new int[] { 8, 12, 6 }, ModelingTest.counts());
	}

	@Test
	void export_writes_obj_whose_materials_the_mtl_defines() throws Exception {
		App.create_model(1);
		// One bead becomes type 1, so the export uses two bead meshes.
		App.edt(() -> BeadworkModel.beadworkModel.beads.get(0).set_type(1));
		// the name is typed without ".obj"
		App.answer_file_dialog(dir.toString() + File.separator, "beads");
		App.menu("exportShade");
		// Collects every material name that the .mtl file defines.
		Set<String> defined = new HashSet<>();
		for (String line : Files.readAllLines(dir.resolve("beads.mtl")))
			if (line.startsWith("newmtl ")) defined.add(line.substring(7));
		List<String> lines = Files.readAllLines(dir.resolve("beads.obj"));
		assertTrue(lines.contains("mtllib beads.mtl"));
		int used = 0, vertices = 0;
		for (String line : lines) {
			if (line.startsWith("usemtl ")) {
				assertTrue(defined.contains(line.substring(7)), line);
				used++;
			}
			if (line.startsWith("v ")) vertices++;
		}
		assertEquals(16, used);
		// Eleven beads use mesh 0 and the retyped bead uses mesh 1, so the vertex count is 11
		// times mesh 0's vertex count plus mesh 1's.
		assertEquals(11 * BeadModel.beads_polyhedrons[0].vertices.size() + BeadModel.beads_polyhedrons[1].vertices.size(),
				vertices);
	}

	@Test
	void printable_draws_the_scene_and_writes_hello_png() throws Exception {
		App.create_model(1);
		File hello = new File("hello.png");
		hello.delete();
		// Print's constructor is reached through reflection and setAccessible.
		Constructor<Print> c = Print.class.getDeclaredConstructor(JaliceFrame.class);
		c.setAccessible(true);
		Print print = c.newInstance(App.frame);
		BufferedImage page = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
		App.edt(() -> {
			Graphics g = page.getGraphics();
			try {
				// Page 0 exists and page 1 does not, so printing stops after a single page.
				assertEquals(Print.PAGE_EXISTS, print.print(g, new PageFormat(), 0));
				assertEquals(Print.NO_SUCH_PAGE, print.print(g, new PageFormat(), 1));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// the frame is drawn inside the page's one-inch margins
		assertEquals(0, page.getRGB(36, 36) & 0xffffff);
		assertNotEquals(0, page.getRGB(500, 200) & 0xffffff);
		// Printing also wrote hello.png, at the frame's width.
		BufferedImage image = ImageIO.read(hello);
		assertEquals(App.frame.getWidth(), image.getWidth());
		// the grey design model and the white beads lie on the cyan background
		int background = 0xccffff, other = 0;
		// Samples every fourth pixel in both directions; more than 100 non-background samples
		// shows that the models were drawn.
		for (int x = 0; x < image.getWidth(); x += 4)
			for (int y = 0; y < image.getHeight(); y += 4)
				if ((image.getRGB(x, y) & 0xffffff) != background) other++;
		assertTrue(other > 100, "only " + other);
		hello.delete();
	}

	@Test
	void paint_fill_and_undo_recolour_beads() throws Exception {
		App.create_model(1);
		App.edt(() -> App.buttons.buttonPressed("paint"));
		// Mode 1 is paint mode; the next two presses pick the sphere bead type and colour 5.
		assertEquals(1, Beady.mode);
		App.edt(() -> App.buttons.buttonPressed("sphere"));
		App.edt(() -> App.buttons.buttonPressed("5"));
		Bead bead = front_bead();
		App.click(bead_point(bead));
		assertEquals(5, bead.getColorIndex());
		// The sphere bead type is type 1.
		assertEquals(1, bead.type);
		for (Bead b : BeadworkModel.beadworkModel.beads)
			if (b != bead) assertEquals(3, b.getColorIndex());
		// The paint click adds a second undo entry after the one from creating the model.
		assertEquals(2, Undo.back_up_models.size());

		App.edt(() -> App.buttons.buttonPressed("0"));
		// fill paints every bead in the current colour, 0.
		App.edt(() -> App.buttons.buttonPressed("fill"));
		for (Bead b : BeadworkModel.beadworkModel.beads)
			assertEquals(0, b.getColorIndex());

		// After undo every bead is colour 3 again, including the one painted 5.
		App.edt(() -> App.buttons.buttonPressed("undo"));
		for (Bead b : BeadworkModel.beadworkModel.beads)
			assertEquals(3, b.getColorIndex());
		App.edt(() -> App.buttons.buttonPressed("exit"));
		assertEquals(0, Beady.mode);
	}

	@Test
	void option_menu_shows_and_hides_models() throws Exception {
		Model model = App.create_model(1);
		// Each item toggles a part in or out of the scene. The base, design and bead models start
		// shown, so the first choice removes them; the structure model starts hidden, so the first
		// choice shows it.
		App.menu("baseModel on/off");
		assertNull(GenerateBaseModels.base_parentModel.parentVehicle.getParent());
		App.menu("baseModel on/off");
		assertSame(App.frame.scene, GenerateBaseModels.base_parentModel.parentVehicle.getParent());
		App.menu("modelingModel on/off");
		assertNull(Beady.designModel.parentVehicle.getParent());
		App.menu("modelingModel on/off");
		assertSame(App.frame.scene, Beady.designModel.parentVehicle.getParent());
		App.menu("simModel on/off");
		assertNotNull(StructureModel.structureModel.modelVisual.getParent());
		App.menu("simModel on/off");
		assertNull(StructureModel.structureModel.modelVisual.getParent());
		Bead bead = BeadworkModel.beadworkModel.beads.get(0);
		App.menu("beadsModel on/off");
		assertNull(bead.model.modelVisual.getParent());
		App.menu("beadsModel on/off");
		assertNotNull(bead.model.modelVisual.getParent());
		assertNotNull(model.modelVisual.getParent());
	}

	@Test
	void check_size_prints_size_time_and_bead_counts() throws Exception {
		App.create_model(1);
		// One bead in colour 5 leaves 11 in colour 3, and the report lists both counts by material
		// name.
		App.edt(() -> BeadworkModel.beadworkModel.beads.get(0).set_color(5));
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			App.menu("check size");
		} finally {
			System.setOut(out);
		}
		String text = buffer.toString();
		assertTrue(text.matches("(?s).*final size : [0-9.]+ mm x [0-9.]+ mm x [0-9.]+ mm.*"), text);
		assertTrue(text.contains("time : 360 sec. ( 6 min.)"), text);
		assertTrue(text.contains(Material.materials_opaque[3].name + " : 11"), text);
		assertTrue(text.contains(Material.materials_opaque[5].name + " : 1"), text);
	}

	/**
	 * Finds the text field whose label equals name, sets its text and sends an Enter key release,
	 * which is the event ParameterFrame reads values on. If no label matches, the while loop runs
	 * past the end and labels.get throws.
	 */
	static void enter(String name, String value) throws Exception {
		ParameterFrame frame = Simulation.parameterFrame;
		int i = 0;
		while (!frame.labels.get(i).getText().equals(name)) i++;
		TextField field = frame.textFields.get(i);
		App.edt(() -> {
			field.setText(value);
			frame.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/**
	 * The length of edge 0 is the measure of the model's size.
	 */
	static double edge_length() {
		return Beady.designModel.model.polyhedron.edges(0).length();
	}

	@Test
	void parameter_window_enter_changes_what_sim_does() throws Exception {
		App.create_model(1);
		double length = edge_length();
		double dt = Simulation.dt;
		// without time steps sim only averages the split vertices back: the cube shrinks
		enter("dt", "0");
		assertEquals(0, Simulation.dt);
		// Pressing sim with dt set to 0 makes edge 0 more than 0.01 shorter.
		App.edt(() -> App.buttons.buttonPressed("sim"));
		double shrunk = edge_length();
		assertTrue(shrunk < length - 0.01, shrunk + " " + length);
		// With the original dt restored, sim from the shrunk shape brings edge 0 back to within
		// half the shrink.
		enter("dt", "" + dt);
		assertEquals(dt, Simulation.dt);
		App.edt(() -> App.buttons.buttonPressed("sim"));
		assertTrue(Math.abs(edge_length() - length) < Math.abs(shrunk - length) / 2);
		// Simulation keeps one bead per edge.
		assertEquals(12, BeadworkModel.beadworkModel.beads.size());
	}
}
