/*
 * Builds a throwaway home folder, points user.home at it, and checks the folder tree's two roots,
 * what expanding home lists, the path reported on selection, and the selection a second tree
 * restores. The test overwrites user.home and the package's Preferences node, so it saves both
 * first and puts them back in finally. The second FolderTree shares no object with the first, so
 * its restored selection is expected to come from that stored state.
 */
package com.lannefen.imageuploader.windows.foldertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannefen.imageuploader.ComponentContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.tree.TreePath;

import org.junit.Test;

/** The tree shows home and /, expands to subfolders, reports a selection, remembers it. */
public class FolderTreeTest {

    @Test
    public void browsesAndRemembersTheLastFolder() throws Exception {
        // a is empty and b holds c; x.jpg is a file and .hidden is a hidden folder, and expansion
        // must leave both of those out.
        File home = Files.createTempDirectory("home").toFile();
        File a = new File(home, "a"), b = new File(home, "b");
        a.mkdir();
        new File(b, "c").mkdirs();
        new File(home, "x.jpg").createNewFile();
        new File(home, ".hidden").mkdir();

        // Every key of the node is copied out so finally can restore it after the test clears and
        // rewrites it.
        String oldHome = System.getProperty("user.home");
        Preferences prefs = Preferences.userNodeForPackage(FolderTree.class);
        Map<String, String> saved = new HashMap<>();
        for (String key : prefs.keys()) saved.put(key, prefs.get(key, null));
        try {
            // Set before the tree is built, since the tree's first root must be this directory.
            System.setProperty("user.home", home.getPath());
            // Cleared so that no folder remembered from an earlier run is preselected.
            prefs.clear();

            FolderTree tree = new FolderTree();
            tree.setUploader(new ComponentContext());
            FolderTreeModel model = (FolderTreeModel) tree.getModel();
            Object root = model.getRoot();
            // Two roots: home at index 0 and the filesystem root "/" at index 1.
            assertEquals(2, model.getChildCount(root));
            FolderNode homeNode = (FolderNode) model.getChild(root, 0);
            assertEquals(home, homeNode.getFile());
            assertEquals(new File("/"), ((FolderNode) model.getChild(root, 1)).getFile());
            assertNotNull(homeNode.getIcon());

            // Expanding lists the subfolders only: no files, no hidden folders.
            TreePath homePath = new TreePath(new Object[] { root, homeNode });
            tree.expandPath(homePath);
            HashSet<File> children = new HashSet<>();
            FolderNode bNode = null;
            for (int i = 0; i < model.getChildCount(homeNode); i++) {
                FolderNode node = (FolderNode) model.getChild(homeNode, i);
                children.add(node.getFile());
                if (node.getFile().equals(b)) bNode = node;
            }
            assertEquals(new HashSet<>(Arrays.asList(a, b)), children);

            // The one-element array lets the listener lambda hand the reported path back to the
            // test.
            final TreePath[] got = new TreePath[1];
            tree.addPathListener(p -> got[0] = p);
            // The assertion follows with no wait, so the listener must be called before
            // setSelectionPath returns.
            tree.setSelectionPath(homePath.pathByAddingChild(bNode));
            assertEquals(b, ((FolderNode) got[0].getLastPathComponent()).getFile());

            // A new tree, as on the next start, selects the same folder again and says so.
            FolderTree next = new FolderTree();
            // Reset so that the last assertion proves the new tree itself made the report.
            got[0] = null;
            next.addPathListener(p -> got[0] = p);
            next.reload();
            assertEquals(b, ((FolderNode) next.getSelectionPath().getLastPathComponent()).getFile());
            assertEquals(b, ((FolderNode) got[0].getLastPathComponent()).getFile());
        } finally {
            System.setProperty("user.home", oldHome);
            // The test's keys are cleared before the saved ones are put back, so nothing the test
            // wrote is left behind.
            prefs.clear();
            for (Map.Entry<String, String> e : saved.entrySet()) prefs.put(e.getKey(), e.getValue());
        }
    }
}
