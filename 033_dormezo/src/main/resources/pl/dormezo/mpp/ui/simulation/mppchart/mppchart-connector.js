/*
 * Connector of pl.dormezo.mpp.ui.simulation.mppchart.MppChart: draws the chart data (JSON with
 * "labels" and "datasets" of {name, color, values}) as an SVG line chart with axes, a few value
 * ticks and a legend, at the size of the parent element.
 */
window.pl_dormezo_mpp_ui_simulation_mppchart_MppChart = function () {
    var element = this.getElement();
    var connector = this;
    var SVG = "http://www.w3.org/2000/svg";
    var MARGIN = {left: 80, right: 20, top: 30, bottom: 40};

    function node(name, attributes, parent) {
        var n = document.createElementNS(SVG, name);
        for (var key in attributes) {
            if (attributes.hasOwnProperty(key)) {
                n.setAttribute(key, attributes[key]);
            }
        }
        if (parent) {
            parent.appendChild(n);
        }
        return n;
    }

    function text(content, attributes, parent) {
        var t = node("text", attributes, parent);
        t.appendChild(document.createTextNode(content));
        return t;
    }

    function size() {
        var state = connector.getState();
        var parent = state.parentId ? document.getElementById(state.parentId) : null;
        var box = parent || element;
        return {width: Math.max(box.clientWidth, 200), height: Math.max(box.clientHeight, 150)};
    }

    function draw() {
        var state = connector.getState();
        while (element.firstChild) {
            element.removeChild(element.firstChild);
        }
        if (state.mppId) {
            element.id = state.mppId;
        }
        var data = state.data ? JSON.parse(state.data) : {labels: [], datasets: []};
        var labels = data.labels || [];
        var datasets = data.datasets || [];
        var s = size();
        var svg = node("svg", {width: s.width, height: s.height}, element);
        if (labels.length === 0 || datasets.length === 0) {
            return;
        }

        var min = Infinity, max = -Infinity;
        datasets.forEach(function (d) {
            (d.values || []).forEach(function (v) {
                var x = parseFloat(v);
                if (!isNaN(x)) {
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                }
            });
        });
        if (min === Infinity) {
            return;
        }
        min = Math.min(min, 0);
        if (max === min) {
            max = min + 1;
        }

        var plotWidth = s.width - MARGIN.left - MARGIN.right;
        var plotHeight = s.height - MARGIN.top - MARGIN.bottom;
        var xOf = function (i) {
            return MARGIN.left + (labels.length === 1 ? plotWidth / 2 : i * plotWidth / (labels.length - 1));
        };
        var yOf = function (v) {
            return MARGIN.top + plotHeight - (v - min) * plotHeight / (max - min);
        };

        // axes and value ticks
        node("line", {x1: MARGIN.left, y1: MARGIN.top, x2: MARGIN.left, y2: MARGIN.top + plotHeight, stroke: "#888"}, svg);
        node("line", {x1: MARGIN.left, y1: MARGIN.top + plotHeight, x2: MARGIN.left + plotWidth, y2: MARGIN.top + plotHeight, stroke: "#888"}, svg);
        var ticks = 5;
        for (var t = 0; t <= ticks; t++) {
            var value = min + (max - min) * t / ticks;
            var y = yOf(value);
            node("line", {x1: MARGIN.left, y1: y, x2: MARGIN.left + plotWidth, y2: y, stroke: "#eee"}, svg);
            text(value.toFixed(2), {x: MARGIN.left - 6, y: y + 4, "text-anchor": "end", "font-size": 11, fill: "#555"}, svg);
        }
        // label ticks: at most about ten, so they do not overlap
        var every = Math.max(1, Math.ceil(labels.length / 10));
        labels.forEach(function (label, i) {
            if (i % every === 0 || i === labels.length - 1) {
                text(label, {x: xOf(i), y: MARGIN.top + plotHeight + 16, "text-anchor": "middle", "font-size": 11, fill: "#555"}, svg);
            }
        });

        // lines and legend
        datasets.forEach(function (d, index) {
            var points = [];
            (d.values || []).forEach(function (v, i) {
                var x = parseFloat(v);
                if (!isNaN(x)) {
                    points.push(xOf(i) + "," + yOf(x));
                }
            });
            var color = d.color || "#333";
            node("polyline", {points: points.join(" "), fill: "none", stroke: color, "stroke-width": 2}, svg);
            var legendX = MARGIN.left + index * 220;
            node("rect", {x: legendX, y: 8, width: 12, height: 12, fill: color}, svg);
            text(d.name || "", {x: legendX + 18, y: 18, "font-size": 12, fill: "#333"}, svg);
        });
    }

    this.onStateChange = draw;
    this.resize = draw;
    this.addResizeListener(element, draw);
};
